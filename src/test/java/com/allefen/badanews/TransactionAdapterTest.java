/*
 * Checks TransactionAdapter's rows in a RecyclerView laid out by hand: one full transaction, and
 * one with an empty date whose amount view the adapter must hide.
 */
package com.allefen.badanews;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.allefen.badanews.Adapter.TransactionAdapter;
import com.allefen.badanews.Model.TransactionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TransactionAdapterTest {

    @Test
    public void rowsShowTypeDateAndAmountUnlessDateIsEmpty() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<TransactionModel> transactions = new ArrayList<>();
        transactions.add(new TransactionModel("Credit", "2026-12-01", "250"));
        transactions.add(new TransactionModel("Pending", "", "80"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new TransactionAdapter(activity, transactions));
        activity.setContentView(list);
        // Measuring and laying out at a fixed 480 by 800 makes the list create and bind its rows
        // right here, with no frame to wait for.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // The list starts unscrolled, so child order follows adapter order.
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("Credit", ((TextView) first.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("2026-12-01", ((TextView) first.findViewById(R.id.tv_date)).getText().toString());
        // The adapter prefixes the amount with "Rs." and a space.
        assertEquals("Rs. 250", ((TextView) first.findViewById(R.id.tv_rupees)).getText().toString());
        assertEquals("Pending", ((TextView) second.findViewById(R.id.tv_type)).getText().toString());
        // For the empty-date row only the amount's visibility is checked, not its text or the
        // date.
        assertEquals(View.GONE, second.findViewById(R.id.tv_rupees).getVisibility());
    }
}

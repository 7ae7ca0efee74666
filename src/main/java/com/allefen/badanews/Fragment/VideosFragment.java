/*
 * Builds a RecyclerView of one category's videos and fills it page by page: onCreateView adds a
 * loading footer and requests page 1, the scroll listener requests the next page once the footer
 * row is visible, and loadPage's listeners add each parsed page to the adapter or switch the
 * footer to its retry view. Volley delivers both listeners on the main thread, so the flags and
 * page counter are read and written there.
 */
package com.allefen.badanews.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.allefen.badanews.Adapter.VideosPageAdapter;
import com.allefen.badanews.Model.Videoresult;
import com.allefen.badanews.MyApplication;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of one category, loaded page by page from the server as the list is scrolled to its end.
 */
public class VideosFragment extends Fragment {

    /**
     * Static and overwritten by each answer, so it holds the total_pages of the latest page loaded
     * by any instance.
     */
    public static int TotalPages;
    private VideosPageAdapter adapter;
    private int categoryId;
    private int currentPage = 1;
    /**
     * isLoading blocks a second request while one is out; isLastPage stops the scroll listener
     * once the last page is in.
     */
    private boolean isLoading, isLastPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs the arguments bundle that BottomMainActivity sets, with "id" and "name".
        categoryId = getArguments().getInt("id");
        adapter = new VideosPageAdapter(getActivity(), categoryId, getArguments().getString("name"));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Footer holders (view type 1) are not reused, so each footer is inflated for the TotalPages of its time.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: page 1 gives three rows plus the footer, four items; when position 3,
                // the footer, becomes visible, page 2 is requested.
                if (!isLoading && !isLastPage
                        && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadPage();
                }
            }
        });

        // Until the first answer the list holds just this footer, which is why the tests wait for
        // more than one item.
        adapter.addLoadingFooter();
        loadPage();
        return recyclerView;
    }

    public void loadPage() {
        isLoading = true;
        adapter.showRetry(false, null);
        // currentPage rises only after a parsed answer, so a retry after a failure asks for the
        // same page.
        String url = "http://videohub.example/adminpanel/api/videos_by_category?api_key=YOUR_API_KEY&cat_id="
                + categoryId + "&page=" + currentPage;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                isLoading = false;
                // Every JSON read comes before the footer is removed, so a malformed answer leaves
                // the rows as they were and the footer turns to its retry view.
                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONArray jsonArray = jObj.getJSONArray("ALL_IN_ONE_VIDEO");
                    List<Videoresult> videos = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        videos.add(new Videoresult(jsonArray.getJSONObject(i)));
                    }
                    TotalPages = jObj.getInt("total_pages");
                    adapter.removeLoadingFooter();
                    adapter.addAll(videos);
                    // Example: five videos at three a page give total_pages 2; page 1 is not last,
                    // so a footer follows, and page 2 is, so none does, leaving five rows.
                    isLastPage = currentPage >= TotalPages;
                    // The first page always ends in a footer: without a spinner when it is the only page.
                    if (currentPage == 1 || !isLastPage) {
                        adapter.addLoadingFooter();
                    }
                    currentPage++;
                } catch (JSONException e) {
                    adapter.showRetry(true, e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLoading = false;
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                adapter.showRetry(true, error.getMessage());
            }
        });
        // The request goes on the app-wide queue; nothing here cancels it when the fragment goes
        // away.
        MyApplication.getAppInstance().addToRequestQueue(request);
    }
}

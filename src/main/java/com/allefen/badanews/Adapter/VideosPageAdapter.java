/*
 * Feeds a paged RecyclerView of videos in which every row is either a video card or, at the tail,
 * a loading footer. Callers append each page with addAll and bracket fetches with
 * addLoadingFooter, removeLoadingFooter and showRetry. The footer is an empty Videoresult kept at
 * the end of the same list, and isLoadingAdded decides whether the last position is drawn as
 * LOADING. Video rows show a banner ad at every other position and toggle a like kept only in
 * memory. Tapping a row reports a view over Volley and then opens UrlViewMainActivity with the
 * video's fields as extras, and like and view-count replies appear as toasts.
 */
package com.allefen.badanews.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.allefen.badanews.Activity.BottomMainActivity;
import com.allefen.badanews.Activity.StartSplashActivity;
import com.allefen.badanews.Activity.UrlViewMainActivity;
import com.allefen.badanews.AdsDisplay;
import com.allefen.badanews.Fragment.VideosFragment;
import com.allefen.badanews.Model.Videoresult;
import com.allefen.badanews.MyApplication;
import com.allefen.badanews.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideosPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Static, so the category of the last tapped video stays readable from anywhere after the new
     * activity starts.
     */
    public static int cateid;
    public static String catename;
    private static final String BASE_URL_IMG = "";
    public String TAG = VideosPageAdapter.class.getSimpleName();
    private List<Videoresult> movieVideoresults;
    private Context context;
    /**
     * When true, the last list element is the placeholder footer rather than a real video.
     */
    private boolean isLoadingAdded = false;
    /**
     * Chooses whether the footer shows the error layout with retry (true) or the progress spinner
     * (false).
     */
    private boolean retryPageLoad = false;
    private String errorMsg;
    /**
     * Same object as context. LoadingVH casts it to BottomMainActivity, so the adapter must be
     * built with that activity or a retry click throws ClassCastException.
     */
    private Context mCallback;
    /**
     * Holds the video ids liked in this adapter instance only. A new adapter starts with none
     * liked, and nothing here writes them elsewhere.
     */
    private Set<String> likedVideos = new HashSet<>();
    private int count = 1;
    /**
     * Category id and name for this list, copied into the static cateid and catename when a video
     * is opened.
     */
    int id;
    String name;

    public VideosPageAdapter(Context context, int id, String name) {

        this.context = context;
        mCallback = context;
        this.id = id;
        this.name = name;
        movieVideoresults = new ArrayList<>();

    }

    public List<Videoresult> getMovies() {
        return movieVideoresults;
    }

    /**
     * Replaces the backing list without any notify call, so the caller must notify for the
     * RecyclerView to redraw.
     */
    public void setMovies(List<Videoresult> movieVideoresults) {
        this.movieVideoresults = movieVideoresults;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View v1 = inflater.inflate(R.layout.video_item_list, parent, false);
                viewHolder = new MovieVH(v1);
                break;
            case LOADING:
                // In this branch viewType is always LOADING (1), so the no-progress footer layout
                // is used only when VideosFragment.TotalPages equals 1.
                if (viewType == VideosFragment.TotalPages) {
                    View v2None = inflater.inflate(R.layout.item_progress_none, parent, false);
                    viewHolder = new LoadingVH(v2None);
                } else {
                    View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                    viewHolder = new LoadingVH(v2);
                }

                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // This is fetched for every position, including the footer, whose element is an empty
        // Videoresult.
        final Videoresult movie = movieVideoresults.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final MovieVH movieVH = (MovieVH) holder;

                // Ads alternate by adapter position: rows 0, 2, 4 show the container and rows 1, 3
                // hide it. Both branches set visibility because holders are recycled.
                if (position % 2 == 0) {
                    movieVH.adContainer.setVisibility(View.VISIBLE);
                } else {
                    movieVH.adContainer.setVisibility(View.GONE);
                }
                // A count of 0 hides the views label instead of printing "0 Views".
                if (movie.getView() == 0) {
                    movieVH.view_count.setVisibility(View.GONE);
                }else {
                    movieVH.view_count.setVisibility(View.VISIBLE);
                    movieVH.view_count.setText(movie.getView() + " Views");
                }

                // The icon is picked from likedVideos on every bind, so a recycled holder cannot
                // keep the previous video's heart.
                movieVH.listmore.setImageDrawable(context.getResources().getDrawable(
                        likedVideos.contains(movie.getVid()) ? R.drawable.like_red : R.drawable.heart));
                // A like turns the heart red, remembers the id and sends one request with the id
                // as video_id. An unlike only reverts the icon and forgets the id, with no
                // request.
                movieVH.listmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The liked state is kept per video; only a like is sent to the count endpoint.
                        if (!likedVideos.contains(movie.getVid())) {
                            movieVH.listmore.setImageDrawable(context.getResources().getDrawable(R.drawable.like_red));
                            likedVideos.add(movie.getVid());
                            String likeUrl = "http://videohub.example/adminpanel/api/video_like_count?api_key=YOUR_API_KEY&video_id=" + movie.getVid();
                            makeJsonObjectRequest_like(likeUrl);

                        } else {
                            movieVH.listmore.setImageDrawable(context.getResources().getDrawable(R.drawable.heart));
                            likedVideos.remove(movie.getVid());
                        }

                        // Rebinds every row, so the icon chosen at bind time matches the updated
                        // set.
                        notifyDataSetChanged();
                    }
                });

                // Concatenating with "" passes a String. TextView.setText(int) would treat the
                // count as a string resource id.
                movieVH.like_count.setText("" + movie.getLikes());

                // Glide loads the thumbnail by appending the stored file name to the images path,
                // caching both original and transformed images on disk. Any exception from the
                // call is printed and the row still binds.
                try {
                    Glide.with(context)
                            .load("http://videohub.example/adminpanel/images/" + movie.getVideo_thumbnail())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .crossFade()
                            .into(movieVH.mPosterImg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                movieVH.videotitle.setText(movie.getVideo_title());

                // Hide the bottom bar
                BottomMainActivity.linearlay.setVisibility(View.GONE);

                // The order is: maybe show an interstitial, fire the view-count request, then
                // start the activity. The request is asynchronous, so its toast may appear over
                // the next screen.
                movieVH.videocard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdsDisplay.showInterstitialIfNeed(context);
                        String viewCountUrl = "http://videohub.example/adminpanel/api/video_view_count?api_key=YOUR_API_KEY&video_id=" + movie.getVid();
                        makeJsonObjectRequest(viewCountUrl);

                        Intent intentvideo = new Intent(context, UrlViewMainActivity.class);
                        intentvideo.putExtra("audio", movie.getVideo_url());
                        intentvideo.putExtra("video_id", movie.getVid());
                        intentvideo.putExtra("name", movie.getVideo_title());
                        intentvideo.putExtra("thumbnailimg", movie.getVideo_thumbnail());
                        intentvideo.putExtra("likecount", movie.getLikes());
                        intentvideo.putExtra("viewcount", movie.getView());
                        intentvideo.putExtra("downloadcount", movie.getDown());

                        // Set just before startActivity so the static category fields already
                        // describe the tapped video when the new activity runs.
                        cateid = id;
                        catename = name;
                        context.startActivity(intentvideo);

                        // Hide the bottom bar
                        BottomMainActivity.linearlay.setVisibility(View.GONE);
                    }
                });

                break;
            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;

                // In the retry state, a null errorMsg falls back to the generic error string.
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);
                    loadingVH.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    context.getString(R.string.error_msg_unknown));

                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list, possible after setMovies(null), counts as zero rows instead of throwing.
        return movieVideoresults == null ? 0 : movieVideoresults.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be LOADING, and only while the footer flag is set; with 11
        // elements and a footer, position 10 is LOADING and 0 to 9 are ITEM.
        return (position == movieVideoresults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Appends at the end and reports an insertion at the new last index, so only that row is laid
     * out.
     */
    public void add(Videoresult r) {
        movieVideoresults.add(r);
        notifyItemInserted(movieVideoresults.size() - 1);
    }

    /**
     * Goes through add for each element, sending one insertion notice per video.
     */
    public void addAll(List<Videoresult> moveVideoresults) {
        for (Videoresult result : moveVideoresults) {
            add(result);
        }
    }

    /**
     * Uses indexOf, so only the first element equal to r is removed; an element not in the list is
     * ignored.
     */
    public void remove(Videoresult r) {

        int position = movieVideoresults.indexOf(r);
        if (position > -1) {
            movieVideoresults.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The footer flag is cleared first so no row reads as LOADING while elements are removed one
     * at a time from index 0, each with its own removal notice.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * The flag is set before the placeholder is added, so the new last position already resolves
     * to LOADING.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Videoresult());
    }

    /**
     * Removes whatever element is last, assuming it is the footer. The list must not be empty,
     * because getItem(-1) would throw IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = movieVideoresults.size() - 1;
        Videoresult result = getItem(position);

        if (result != null) {
            movieVideoresults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Videoresult getItem(int position) {
        return movieVideoresults.get(position);
    }

    /**
     * Only the last row, the footer, is refreshed. A null errorMsg keeps the previously stored
     * message.
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(movieVideoresults.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Each holder builds its own SMART_BANNER AdView and requests an ad once, when created.
     * Binding then only shows or hides the container by position, so a recycled holder reuses its
     * loaded ad.
     */
    protected class MovieVH extends RecyclerView.ViewHolder {
        private ImageView mPosterImg, listmore;
        private TextView view_count, like_count, videotitle;
        LinearLayout videocard,adContainer;

        public MovieVH(View itemView) {
            super(itemView);

            view_count = itemView.findViewById(R.id.view_count);
            mPosterImg = itemView.findViewById(R.id.movie_poster);
            videocard = itemView.findViewById(R.id.videocard);
            videotitle = itemView.findViewById(R.id.videotitle);
            like_count = itemView.findViewById(R.id.like_count);
            listmore = itemView.findViewById(R.id.listmore);
            adContainer = itemView.findViewById(R.id.ad_layout);


            /*------------------Add Banner Ad----------------------*/
            adContainer.setVisibility(View.GONE);

            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);
            // The ad unit id is read from StartSplashActivity's static field at construction, so
            // it must already be set by then.
            adView.setAdUnitId(StartSplashActivity.banner_ad_id);

            // Initiate a generic request to load it with an ad.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // The banner fills the container, which starts hidden until onBindViewHolder decides
            // per position.
            LinearLayout.LayoutParams LayoutParameter = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            adContainer.addView(adView, LayoutParameter);
            /*------------------Add Banner Ad----------------------*/

        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar mProgressBar;
        private ImageButton mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            mProgressBar = itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = itemView.findViewById(R.id.loadmore_errorlayout);

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both the retry button and the error area switch the footer back to the spinner and
            // ask for the page again.
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:
                    // The footer is reset to the spinner before asking the activity to reload, so
                    // a fresh failure can call showRetry(true, ...) again.
                    showRetry(false, null);
                    ((BottomMainActivity) mCallback).retryPageLoad();
                    break;
            }
        }
    }

    /**
     * Sends a GET request and passes the reply to parseViewCountResponse. A network failure shows
     * the Volley message as a toast.
     */
    private void makeJsonObjectRequest(String urlJsonObj) {
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET, urlJsonObj, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("RESPONSE", response);
                parseViewCountResponse(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
        // Each attempt waits up to 5000 ms, with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 5000;//5 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // Queued on the application-wide request queue, so the request outlives this adapter's
        // rows.
        MyApplication.getAppInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Expects a JSON object with an ALL_IN_ONE_VIDEO array and toasts each element's message. A
     * missing key throws JSONException, which is logged, so elements before the bad one have
     * already been toasted.
     */
    private void parseViewCountResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            JSONArray jsonArray = jObj.getJSONArray("ALL_IN_ONE_VIDEO");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String count = jsonObject.getString("count");
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Log.e("tagg", "Json parsing error: " + e.getMessage());
        }
    }


    /**
     * Same request setup as makeJsonObjectRequest, but the reply goes to parseLikeResponse.
     */
    private void makeJsonObjectRequest_like(String urlJsonObj) {
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET, urlJsonObj, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("RESPONSE", response);
                parseLikeResponse(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
        int socketTimeout = 5000;//5 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        MyApplication.getAppInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Keeps only the message of the last array element and shows it in a single toast after the
     * loop. Any missing key jumps to the catch before the toast, so nothing is shown.
     */
    private void parseLikeResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            JSONArray jsonArray = jObj.getJSONArray("ALL_IN_ONE_VIDEO");
            String message = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String likes = jsonObject.getString("likes");
                String status = jsonObject.getString("status");
                message = jsonObject.getString("message");
            }
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            Log.e("tagg", "Json parsing error: " + e.getMessage());
        }
    }
}

/*
 * Shows a searchable, paged list of videos with ads mixed in. onCreate fetches page 1 through
 * getData, whose callback either replaces or extends the shared videoList through VideoAdapter and
 * then asks getNative to splice native ad rows into the newest page. A search box in the list
 * header restarts from page 1 with a new query, and scrolling near the end fetches the next page
 * while canLoad and the last response's has-more flag allow it. Clicks open VideoPlayAct for video
 * rows, or report an ad click for ad rows.
 */
package com.bravaro.newtest.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravaro.newtest.R;
import com.bravaro.newtest.model.DataModel;
import com.bravaro.newtest.model.ResponseModel;
import com.bravaro.newtest.model.VideoModel;
import com.bravaro.newtest.utils.ADTools;
import com.bravaro.newtest.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VideoAct extends BaseAct {
    private LinearLayout loading_view;
    private ListView listView;
    private EditText search_edit;
    private VideoAdapter adapter;

    /**
     * Query sent with every request; the literal is replaced from resources in onCreate and again
     * whenever the search box is submitted empty.
     */
    private String searchName = "funny";
    /**
     * Page number taken from the last successful response, not from the request, so the next
     * scroll asks for loadPage + 1.
     */
    private int loadPage = 1;
    /**
     * Last non-null response; its has-more flag gates paging. It stays null until the first
     * success, so no scroll loads before then.
     */
    private ResponseModel model;
    /**
     * Cleared when a request starts and set when its callback runs, so scrolling does not start a
     * second page request while one is pending.
     */
    private boolean canLoad = false;

    /**
     * Backing list for VideoAdapter, holding both video rows and native ad rows; getNative inserts
     * into it directly.
     */
    private List<VideoModel> videoList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchName = getResources().getString(R.string.search_name);
        setContentView(R.layout.activity_video);
        // getData uses loading_view and, in its callback, adapter, so it must run after the layout
        // is set and the widgets are bound.
        getData(loadPage);
    }

    @Override
    protected void initHeader() {
        setTitle(R.string.home_video);
        setTitleBackDefault();
    }

    @Override
    protected void initWidget() {
        loading_view = findViewById(R.id.loading_view);
        listView = findViewById(R.id.video_listview);

    }

    @Override
    protected void setWidgetState() {

        addSearchBar();
        adapter=new VideoAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the search header added in addSearchBar, so adapter rows start at
                // list position 1 and are read with position - 1.
                if(position==0){
                    // Lets the list hand focus to its descendants first, so the EditText in the
                    // header can take it.
                    listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    if(search_edit!=null){
                        search_edit.requestFocus();
                    }
                }else{
                    VideoModel videoModel=adapter.getItem(position-1);
                    // AD_TYPE_NATIVE marks entries built from native ads in ADTools.getNative;
                    // these report a click instead of opening the player.
                    if(videoModel.getAdType()== DataModel.AD_TYPE_NATIVE){
                        videoModel.sendClick(VideoAct.this);
                    }else{
                        Intent intent=new Intent(getApplicationContext(),VideoPlayAct.class);
                        intent.putExtra("video-id",videoModel.getId());
                        intent.putExtra("video-title",videoModel.getTitle());
                        startActivity(intent);
                        // The interstitial appears only when ADTools' time check has turned ads
                        // on; otherwise the call does nothing.
                        ADTools.showInterstitial(VideoAct.this);
                    }
                }

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE
                        && model != null && model.isHas_more()
                        && canLoad
                ) {
                    // The last visible position counts the header while getCount does not; with 40
                    // rows, reaching list position 30 or more loads the next page.
                    if (listView.getLastVisiblePosition() >= adapter.getCount() - 10) {
                        getData(loadPage + 1);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    private void addSearchBar() {
        View searchView=View.inflate(getApplicationContext(),R.layout.header_search,null);
        // Added before setWidgetState calls setAdapter, so the header is in place from the start;
        // it is selectable, which routes its clicks to position 0.
        listView.addHeaderView(searchView,null,true);
        search_edit=searchView.findViewById(R.id.search_edit);
        search_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch down the field takes focus and the soft keyboard is toggled; returning
                // false keeps the normal EditText touch handling, such as cursor placement.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        search_edit.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        break;
                }
                return false;
            }
        });
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action starts a new search: keyboard hidden, paging reset to 1, list
                // cleared, then page 1 fetched.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                loadPage=1;
                searchName=v.getText().toString();
                // An empty query falls back to the default search term from resources.
                if(TextUtils.isEmpty(searchName)){
                    searchName=getResources().getString(R.string.search_name);
                }
                adapter.resetList(new ArrayList<VideoModel>());
                getData(loadPage);
                return false;
            }
        });
    }

    private void getData(int page) {
        // Only the first page shows the loading view; later pages load behind the existing list.
        if(page==1){
            loading_view.setVisibility(View.VISIBLE);
        }
        canLoad=false;
        // The query is URI-encoded before it goes into the request, so a space becomes %20.
        ResponseModel.getVideoList(Uri.encode(searchName), page, new ResponseModel.ResponseListener() {
            @Override
            public void callBack(ResponseModel responseModel) {
                loading_view.setVisibility(View.GONE);
                // Set even when the response is null, so scrolling after a loaded page can trigger
                // another attempt.
                canLoad=true;
                if(responseModel==null){
                    Toast.makeText(getApplicationContext(),"No video resources",Toast.LENGTH_SHORT).show();
                }else{
                    model=responseModel;
                    // The page comes from the response, so a page 1 answer replaces the whole list
                    // even if a later page was requested.
                    loadPage=model.getPage();
                    if(loadPage==1){
                        adapter.resetList(model.getList());

                    }else{
                        adapter.addList(model.getList());

                    }
                    // Ads are placed after the page's videos are in the list, using loadPage to
                    // find that page's slice.
                    getNative();
                }
            }
        });
    }

    /**
     * Picks an index range covering the newest page, assuming 20 items per page, and inserts each
     * returned ad at a random index within it. For loadPage 2 with 40 items, min is 20 and max is
     * min(40, 39) = 39.
     */
    private void getNative() {
        final int min = (loadPage - 1) * 20;
        final int max = Math.min(loadPage * 20, videoList.size() - 1);
        // 6 is passed on as the primary image size of the native ad request.
        ADTools.getNative(VideoAct.this, 6, VideoModel.class, new ADTools.NativeInListener<VideoModel>() {
            @Override
            public void callBack(List<VideoModel> modelList) {
                for (VideoModel adModel : modelList) {
                    int index = Util.getRandom(min, max);
                    videoList.add(index, adModel);
                    // min and max are fixed before any insert, so later ads land among earlier
                    // ones in the same range; the list refreshes after each insert.
                    adapter.notifyDataSetChanged();

                }
            }
        });
    }


    /**
     * Adapter over the outer videoList; item ids are simply positions.
     */
    private class VideoAdapter extends BaseAdapter{


        /**
         * Replaces all rows; used for page 1 results and to empty the list on a new search.
         */
        void resetList(List<VideoModel> videoModelList) {
            videoList.clear();
            videoList.addAll(videoModelList);
            this.notifyDataSetChanged();
        }

        void addList(List<VideoModel> videoModelList) {
            videoList.addAll(videoModelList);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return videoList.size();
        }

        @Override
        public VideoModel getItem(int position) {
            return videoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so both branches set the ad badge and play icon visibility;
            // otherwise a reused row would keep the previous item's state.
            if(convertView==null){
                convertView=View.inflate(getApplicationContext(), R.layout.adp_video,null);
            }
            ImageView imageView=convertView.findViewById(R.id.adp_video_img);
            TextView title=convertView.findViewById(R.id.adp_video_title);
            ImageView playIcon=convertView.findViewById(R.id.adp_video_play_img);
            TextView adView=convertView.findViewById(R.id.adp_video_ad);
            VideoModel videoModel = getItem(position);
            // Ad rows show the ad's image URL and name; video rows show the 360 thumbnail and the
            // title.
            if(videoModel.getAdType()== DataModel.AD_TYPE_NATIVE){
                adView.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.GONE);
                Picasso.with(getApplicationContext()).load(videoModel.getImgUrl()).into(imageView);
                title.setText(videoModel.getName());
            }else{
                adView.setVisibility(View.GONE);
                playIcon.setVisibility(View.VISIBLE);
                Picasso.with(getApplicationContext()).load(videoModel.getThumbnail_360_url()).into(imageView);
                title.setText(videoModel.getTitle());
            }

            return convertView;
        }


    }
}

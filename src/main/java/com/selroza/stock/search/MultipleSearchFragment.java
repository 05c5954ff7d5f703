/*
 * Shows the combined search results page as up to five stacked slots, each made of a title, a
 * "more" label, a RecyclerView and a container, filled in the order given by the result's sort
 * list. search sends the keyword to a SearchPresenter for SearchType.ALL. showData draws a
 * SearchResult by cutting each kind's list to a short preview and handing it to one of five
 * adapters, which are shared by whichever slot shows that kind. Row taps open detail routes, save
 * history through the presenter and report a click whose slot index is found by matching title
 * texts. Follow changes arrive through showSearchPage, onActivityResult and refreshAdapters, which
 * patch adapter items in place and redraw them.
 */
package com.selroza.stock.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.mvp.BaseMvpFragment;
import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.selroza.stock.R;
import com.selroza.stock.search.adapter.FundSearchAdapter;
import com.selroza.stock.search.adapter.NewsSearchAdapter;
import com.selroza.stock.search.adapter.StockSearchAdapter;
import com.selroza.stock.search.adapter.TopicSearchAdapter;
import com.selroza.stock.search.adapter.UserSearchAdapter;
import com.selroza.stock.search.bean.FundSearchBean;
import com.selroza.stock.search.bean.NewsSearchBean;
import com.selroza.stock.search.bean.SearchResult;
import com.selroza.stock.search.bean.StockSearchBean;
import com.selroza.stock.search.bean.TopicSearchBean;
import com.selroza.stock.search.bean.UserSearchBean;
import com.selroza.stock.search.presenter.SearchPresenter;
import com.selroza.stock.search.util.SearchSelection;
import com.selroza.stock.search.view.PagedSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The OnClickListener side serves only the five "more" labels. Row taps use separate listeners
 * that bindAdapterListeners sets on the adapters.
 */
public class MultipleSearchFragment extends BaseMvpFragment implements View.OnClickListener, PagedSearchView<SearchResult> {

    /**
     * Arguments are an empty Bundle, so no state comes in at creation. The keyword arrives later
     * through search.
     */
    public static MultipleSearchFragment newInstance() {
        MultipleSearchFragment fragment = new MultipleSearchFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Delegates to newPresenter, which builds a SearchPresenter. The (SearchPresenter) casts on
     * getPresenter() throughout this class rely on that.
     */
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Cast from getActivity() in onViewCreated. The "more" labels call selectTab on it, so it must
     * be set before any of them is tapped.
     */
    private SearchActivity searchActivity;

    /**
     * Last keyword accepted by search. It is used to drop repeat searches, passed to most
     * adapters' setData and sent to the topic list route. clearData resets it to "".
     */
    private String keyword;
    private NestedScrollView scrollView;
    private LinearLayout layoutFirst;
    private EmptyNewView emptyView;
    private RecyclerView firstRecyclerView;
    private RecyclerView secondRecyclerView;
    private RecyclerView thirdRecyclerView;
    private RecyclerView fourthRecyclerView;
    private RecyclerView fifthRecyclerView;
    private LinearLayout layoutFirstItems;
    private LinearLayout layoutSecondItems;
    private LinearLayout layoutThirdItems;
    private LinearLayout layoutFourthItems;
    private LinearLayout layoutFifthItems;
    /**
     * Slot titles as shown on screen. The row listeners read this text back to find which slot
     * holds their kind of section.
     */
    private TextView firstTag;
    private TextView secondTag;
    private TextView thirdTag;
    private TextView fourthTag;
    private TextView fifthTag;
    /**
     * The "more" labels of each slot. Their text comes from moreLabels and is also reported as
     * material in onClick.
     */
    private TextView firstMore;
    private TextView secondMore;
    private TextView thirdMore;
    private TextView fourthMore;
    private TextView fifthMore;

    /**
     * Most rows any slot shows. A list of 7 items shows its first 3, and a list of 2 shows both.
     */
    private final int previewCount = 3;

    /**
     * Per-slot code written by showData and read by onClick: 1 stock, 2 fund, 3 news, 4 user and
     * -1 topic. A value of -1 makes that slot's "more" label open the topic list instead of
     * selecting a tab.
     */
    private int firstType = -1;
    private int secondType = -1;
    private int thirdType = -1;
    private int fourthType = -1;
    /**
     * Declared with no initializer, so it holds 0 until showData reaches a fifth sort entry.
     */
    private int fifthType;

    /**
     * All three maps are keyed by SearchType string values and filled in initViews. showData looks
     * up a slot's title, "more" text and adapter by the section string from the sort list. A
     * section string that is not a key gives null.
     */
    private Map<String, String> sectionTitles = new HashMap<String, String>();
    private Map<String, String> moreLabels = new HashMap<String, String>();
    private Map<String, RecyclerView.Adapter> sectionAdapters = new HashMap<String, RecyclerView.Adapter>();

    /**
     * One adapter per kind. The slot a kind lands in gets this same instance, and showSearchPage,
     * updateUserFans and refreshAdapters reach the rows through these fields.
     */
    private StockSearchAdapter stockAdapter;
    private TopicSearchAdapter topicAdapter;
    private NewsSearchAdapter newsAdapter;
    private UserSearchAdapter userAdapter;
    private FundSearchAdapter fundAdapter;

    /**
     * initViews must run here, before any result is drawn, because it creates the adapters and
     * finds the views that showData and every listener use.
     */
    @Override
    public void onViewCreated ( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        // A direct cast: the host activity is expected to be a SearchActivity.
        searchActivity = (SearchActivity)getActivity();
        initViews( view );
    }

    /**
     * Finds the five slot views and gives each list its own vertical LinearLayoutManager. It then
     * fills the three lookup maps and the adapters, and finally attaches the row listeners, the
     * dividers and the scroll listener. The maps and adapters must exist before showData or a
     * listener runs.
     */
    private void initViews ( View view ) {
        hideTitleLayout();

        scrollView = (NestedScrollView)view.findViewById( R.id.nsv_layout );
        layoutFirst = (LinearLayout)view.findViewById( R.id.layout_content );
        emptyView = (EmptyNewView)view.findViewById( R.id.layout_empty );

        // Slots are numbered by screen position: slot n shows entry n-1 of the result's sort list.
        firstRecyclerView = (RecyclerView)view.findViewById( R.id.rlv_first );
        secondRecyclerView = (RecyclerView)view.findViewById( R.id.rlv_second );
        thirdRecyclerView = (RecyclerView)view.findViewById( R.id.rlv_three );
        fourthRecyclerView = (RecyclerView)view.findViewById( R.id.rlv_four );
        fifthRecyclerView = (RecyclerView)view.findViewById( R.id.rlv_five );

        // Each container wraps one slot. showData shows or hides it depending on whether that slot
        // got data.
        layoutFirstItems = (LinearLayout)view.findViewById( R.id.fl_first );
        layoutSecondItems = (LinearLayout)view.findViewById( R.id.fl_second );
        layoutThirdItems = (LinearLayout)view.findViewById( R.id.fl_three );
        layoutFourthItems = (LinearLayout)view.findViewById( R.id.fl_four );
        layoutFifthItems = (LinearLayout)view.findViewById( R.id.fl_five );

        firstTag = (TextView)view.findViewById( R.id.tv_first_tag );
        secondTag = (TextView)view.findViewById( R.id.tv_second_tag );
        thirdTag = (TextView)view.findViewById( R.id.tv_three_tag );
        fourthTag = (TextView)view.findViewById( R.id.tv_four_tag );
        fifthTag = (TextView)view.findViewById( R.id.tv_five_tag );

        // All five labels share this fragment as listener. onClick tells them apart by view id.
        firstMore = (TextView)view.findViewById( R.id.tv_first_more );
        firstMore.setOnClickListener( this );
        secondMore = (TextView)view.findViewById( R.id.tv_second_more );
        secondMore.setOnClickListener( this );
        thirdMore = (TextView)view.findViewById( R.id.tv_three_more );
        thirdMore.setOnClickListener( this );
        fourthMore = (TextView)view.findViewById( R.id.tv_four_more );
        fourthMore.setOnClickListener( this );
        fifthMore = (TextView)view.findViewById( R.id.tv_five_more );
        fifthMore.setOnClickListener( this );

        // Each RecyclerView gets its own LayoutManager, because a LayoutManager can be attached to
        // only one RecyclerView at a time.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager( activity );
        layoutManager1.setOrientation( LinearLayoutManager.VERTICAL );
        LinearLayoutManager layoutManager2 = new LinearLayoutManager( activity );
        layoutManager2.setOrientation( LinearLayoutManager.VERTICAL );
        LinearLayoutManager layoutManager3 = new LinearLayoutManager( activity );
        layoutManager3.setOrientation( LinearLayoutManager.VERTICAL );
        LinearLayoutManager layoutManager4 = new LinearLayoutManager( activity );
        layoutManager4.setOrientation( LinearLayoutManager.VERTICAL );
        LinearLayoutManager layoutManager5 = new LinearLayoutManager( activity );
        layoutManager5.setOrientation( LinearLayoutManager.VERTICAL );

        firstRecyclerView.setLayoutManager( layoutManager1 );
        secondRecyclerView.setLayoutManager( layoutManager2 );
        thirdRecyclerView.setLayoutManager( layoutManager3 );
        fourthRecyclerView.setLayoutManager( layoutManager4 );
        fifthRecyclerView.setLayoutManager( layoutManager5 );

        // These title strings are also the literals the row listeners compare against the tag
        // texts. Changing a title here means changing those comparisons as well.
        sectionTitles.put( SearchType.STOCK.getValue(), "股票" );
        sectionTitles.put( SearchType.TOPIC.getValue(), "话题" );
        sectionTitles.put( SearchType.NEWS.getValue(), "资讯" );
        sectionTitles.put( SearchType.USER.getValue(), "用户" );
        sectionTitles.put( SearchType.FUND.getValue(), "基金" );

        // Text for each kind's "more" label. onClick reports this text when the label is tapped.
        moreLabels.put( SearchType.STOCK.getValue(), "查看更多股票" );
        moreLabels.put( SearchType.TOPIC.getValue(), "查看更多话题" );
        moreLabels.put( SearchType.NEWS.getValue(), "查看更多资讯" );
        moreLabels.put( SearchType.USER.getValue(), "查看更多用户" );
        moreLabels.put( SearchType.FUND.getValue(), "查看更多基金" );

        /* 初始化Adapter */
        stockAdapter = new StockSearchAdapter( activity );
        topicAdapter = new TopicSearchAdapter( activity );
        newsAdapter = new NewsSearchAdapter( activity );
        userAdapter = new UserSearchAdapter( activity );
        fundAdapter = new FundSearchAdapter( activity );

        // Lets showData attach the right adapter to a slot from the section string alone.
        sectionAdapters.put( SearchType.STOCK.getValue(), stockAdapter );
        sectionAdapters.put( SearchType.TOPIC.getValue(), topicAdapter );
        sectionAdapters.put( SearchType.NEWS.getValue(), newsAdapter );
        sectionAdapters.put( SearchType.USER.getValue(), userAdapter );
        sectionAdapters.put( SearchType.FUND.getValue(), fundAdapter );

        // Called only after all five adapters exist, since it sets listeners on each one.
        bindAdapterListeners();

        // A single decoration instance is added to all five lists.
        DividerItemDecoration divider = new DividerItemDecoration( activity, 1 );
        firstRecyclerView.addItemDecoration( divider );
        secondRecyclerView.addItemDecoration( divider );
        thirdRecyclerView.addItemDecoration( divider );
        fourthRecyclerView.addItemDecoration( divider );
        fifthRecyclerView.addItemDecoration( divider );

        // Listens to the page-level NestedScrollView, which holds all five slots, rather than to
        // the individual lists.
        scrollView.setOnScrollChangeListener( new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange ( NestedScrollView view, int scrollX, int scrollY, int oldScrollX,
                                         int oldScrollY ) {
                // The absolute difference makes scrolling in either direction count. Only steps
                // larger than SearchActivity.scrollThreshold call hideKeyboard, and smaller
                // steps do nothing.
                if ( Math.abs( scrollY - oldScrollY ) > SearchActivity.scrollThreshold ) {
                    // getActivity() can be null after detach. instanceof is then false, so no call
                    // is made.
                    if ( getActivity() instanceof SearchActivity ) {
                        ( (SearchActivity) getActivity() ).hideKeyboard();
                    }

                }

            }
        } );

    }

    /**
     * Sets an item listener on every adapter, plus a follow-button listener on the stock, user and
     * fund adapters. Each listener reads the bean from the view's default tag and a position
     * string from the R.id.position tag, so the adapters must set both. A view whose default tag
     * is null is ignored.
     */
    private void bindAdapterListeners () {
        // 股票列表Adapter事件监听
        stockAdapter.setOperateClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                // A view without a bean tag does nothing, with no toggle and no report.
                if ( null != v.getTag() ) {
                    StockSearchBean bean = (StockSearchBean)v.getTag();
                    // With a pin, toggleStock runs; without one, toggleStockLocal runs. Unlike
                    // users and funds, stocks never trigger a login prompt here.
                    if ( LoginUtils.hasPin() ) {
                        ( (SearchPresenter)getPresenter() ).toggleStock( activity, bean );
                    }
                    else {
                        ( (SearchPresenter)getPresenter() ).toggleStockLocal( activity, bean );
                    }
                    // The module index is the first slot, checked from first to fifth, whose tag
                    // shows the stock title. It stays "0" if none matches. For example, with sort
                    // [news, stock, user], the second tag matches and module becomes "1".
                    String value = (String)v.getTag( R.id.position );
                    String module = "0";
                    if ( "股票".equals( firstTag.getText().toString() ) ) {
                        module = "0";
                    }
                    else if ( "股票".equals( secondTag.getText().toString() ) ) {
                        module = "1";
                    }
                    else if ( "股票".equals( thirdTag.getText().toString() ) ) {
                        module = "2";
                    }
                    else if ( "股票".equals( fourthTag.getText().toString() ) ) {
                        module = "3";
                    }
                    else if ( "股票".equals( fifthTag.getText().toString() ) ) {
                        module = "4";
                    }
                    // follow is reported as "0" when isChecked is true and "1" otherwise.
                    // isChecked is read after the toggle call has returned.
                    StatisticsBuilder.create().setOrder( module, "", value ).setSku( bean.code )
                            .putExtra( "follow", bean.isChecked ? "0" : "1" )
                            .reportClick( activity, "jdgp_basis_searchresult_alltab_stockfollowclick" );
                }
            }
        } );
        // Opening a stock row routes to the gos page with the code as target and ast as extra. It
        // then saves the stock to history and reports the click.
        stockAdapter.setItemClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                if ( null != v.getTag() ) {
                    StockSearchBean bean = (StockSearchBean)v.getTag();
                    // The skip parameter string is built first and handed to the router as the
                    // key_skip_param extra. The same pattern is used by every route in this file.
                    String skiptParam = RouterBuilder.create().params().page( "gos" ).target( bean.code )
                            .extra( bean.ast ).build();
                    Router.getInstance().path( RouterPaths.of( "gos" ) )
                            .putExtra( "key_skip_param", skiptParam ).start();
                    ( (SearchPresenter)getPresenter() ).saveStockHistory( bean );
                    String value = (String)v.getTag( R.id.position );
                    String module = "0";
                    if ( "股票".equals( firstTag.getText().toString() ) ) {
                        module = "0";
                    }
                    else if ( "股票".equals( secondTag.getText().toString() ) ) {
                        module = "1";
                    }
                    else if ( "股票".equals( thirdTag.getText().toString() ) ) {
                        module = "2";
                    }
                    else if ( "股票".equals( fourthTag.getText().toString() ) ) {
                        module = "3";
                    }
                    else if ( "股票".equals( fifthTag.getText().toString() ) ) {
                        module = "4";
                    }
                    StatisticsBuilder.create().setOrder( module, "", value ).setSku( bean.code )
                            .putExtra( "follow", bean.isChecked ? "0" : "1" )
                            .reportClick( activity, "jdgp_basis_searchresult_alltab_stockclick" );
                }
            }
        } );

        // 话题列表Adapter事件监听
        topicAdapter.setItemClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                // The tag check guards the casts below. Without a bean tag the tap is ignored.
                if ( null != v.getTag() ) {
                    String value = (String)v.getTag( R.id.position );
                    TopicSearchBean bean = (TopicSearchBean)v.getTag();
                    // The route target is the topic id, and no extra is sent.
                    String skiptParam = RouterBuilder.create().params().page( "topic_detail" )
                            .target( bean.id ).build();
                    Router.getInstance().path( RouterPaths.of( "topic_detail" ) )
                            .putExtra( "key_skip_param", skiptParam ).start();
                    // This is the only row listener that checks for a null presenter before saving
                    // history.
                    if (null != getPresenter()) {
                        ((SearchPresenter)getPresenter()).saveTopicHistory( bean );
                    }
                    // Topic clicks report an empty module index, while the other kinds compute one
                    // from the tags.
                    StatisticsBuilder.create().setOrder( "", "", value + "" ).setSku( bean.id )
                            .reportClick( activity, "jdgp_basis_searchresult_alltab_topicclick" );
                }
            }
        } );

        // 资讯列表Adapter事件监听
        newsAdapter.setClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                // News rows open their detailUrl through a fixed router path, with type zixun and
                // a small JSON object as extra.
                if ( null != v.getTag() ) {
                    NewsSearchBean bean = (NewsSearchBean)v.getTag();
                    try {
                        JSONObject obj = new JSONObject();
                        // isShare is the string "true" when the news has a non-empty title and
                        // "false" otherwise.
                        if ( !StringUtils.isEmpty( bean.newsTitle ) ) {
                            obj.put( "isShare", Boolean.toString( true ) );
                        }
                        else {
                            obj.put( "isShare", Boolean.toString( false ) );
                        }
                        String skiptParam = RouterBuilder.create().params().target( bean.detailUrl )
                                .type( "zixun" ).extra( obj.toString() ).build();
                        Router.getInstance().path( "/jdRouterGroupCore/w" )
                                .putExtra( "key_skip_param", skiptParam ).start();
                    }
                    catch ( JSONException e ) {
                        // A JSONException skips navigation but not the history save and report
                        // below, since those sit outside the try block.
                        if (AppConfig2.isDebug) {
                            e.printStackTrace();
                        }
                    }
                    ( (SearchPresenter)getPresenter() ).saveNewsHistory( bean );

                    // The slot index is found as for stocks, matching the news title against the
                    // five tags in order.
                    String value = (String)v.getTag( R.id.position );
                    String module = "0";
                    if ( "资讯".equals( firstTag.getText().toString() ) ) {
                        module = "0";
                    }
                    else if ( "资讯".equals( secondTag.getText().toString() ) ) {
                        module = "1";
                    }
                    else if ( "资讯".equals( thirdTag.getText().toString() ) ) {
                        module = "2";
                    }
                    else if ( "资讯".equals( fourthTag.getText().toString() ) ) {
                        module = "3";
                    }
                    else if ( "资讯".equals( fifthTag.getText().toString() ) ) {
                        module = "4";
                    }
                    // News is reported with newsId as sku and no follow extra.
                    StatisticsBuilder.create().setOrder( module, "", value ).setSku( bean.newsId )
                            .reportClick( activity, "jdgp_basis_searchresult_alltab_newclick" );
                }
            }
        } );

        // 用户列表Adapter事件监听
        userAdapter.setOperateClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                if ( null != v.getTag() ) {
                    UserSearchBean bean = (UserSearchBean)v.getTag();
                    // Following a user needs a login. A guest is sent to log in, and on success
                    // only searchAgain is called: the follow tap is not repeated and no click is
                    // reported.
                    if ( LoginUtils.hasPin() ) {
                        ( (SearchPresenter)getPresenter() ).toggleUserAttention( activity, bean );
                        // Reporting happens only on the logged-in path. The slot index is found by
                        // matching the user title.
                        String module = "0";
                        String value = (String)v.getTag( R.id.position );
                        if ( "用户".equals( firstTag.getText().toString() ) ) {
                            module = "0";
                        }
                        else if ( "用户".equals( secondTag.getText().toString() ) ) {
                            module = "1";
                        }
                        else if ( "用户".equals( thirdTag.getText().toString() ) ) {
                            module = "2";
                        }
                        else if ( "用户".equals( fourthTag.getText().toString() ) ) {
                            module = "3";
                        }
                        else if ( "用户".equals( fifthTag.getText().toString() ) ) {
                            module = "4";
                        }
                        // follow is "0" when isAttentioned() is true after the toggle call, and
                        // "1" otherwise.
                        StatisticsBuilder.create().setOrder( module, "", value ).setSku( bean.userId )
                                .putExtra( "follow", bean.isAttentioned() ? "0" : "1" )
                                .reportClick( activity, "jdgp_basis_searchresult_alltab_userfollowclick" );
                    }
                    else {
                        // The listener is created fresh for each tap. Only a successful login
                        // leads to any further action.
                        LoginHelper.login( activity, new LoginListener() {

                            @Override
                            public void onLoginSuccess () {
                                // After login the activity's searchAgain runs, and only when the
                                // host is a SearchActivity.
                                if (activity instanceof SearchActivity) {
                                    ((SearchActivity)activity).searchAgain();
                                }
                            }

                            @Override
                            public void onLoginFail ( String msg ) {

                            }
                        } );
                    }
                }
            }
        } );
        // Opening a user row routes to the nr page with userId as target. It is started for a
        // result so that onActivityResult can read the follow state back.
        userAdapter.setItemClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                if ( null != v.getTag() ) {
                    UserSearchBean bean = (UserSearchBean)v.getTag();
                    String skiptParam = RouterBuilder.create().params().page( "nr" ).target( bean.userId )
                            .build();
                    // Request code 9075 is the same value that onActivityResult matches to update
                    // this user's row.
                    Router.getInstance().path( RouterPaths.of( "nr" ) )
                            .putExtra( "key_skip_param", skiptParam ).startForResult( activity, 9075 );
                    ( (SearchPresenter)getPresenter() ).saveUserHistory( bean );
                    String value = (String)v.getTag( R.id.position );
                    String module = "0";
                    if ( "用户".equals( firstTag.getText().toString() ) ) {
                        module = "0";
                    }
                    else if ( "用户".equals( secondTag.getText().toString() ) ) {
                        module = "1";
                    }
                    else if ( "用户".equals( thirdTag.getText().toString() ) ) {
                        module = "2";
                    }
                    else if ( "用户".equals( fourthTag.getText().toString() ) ) {
                        module = "3";
                    }
                    else if ( "用户".equals( fifthTag.getText().toString() ) ) {
                        module = "4";
                    }
                    // The follow extra reflects isAttentioned() at the time of the tap.
                    StatisticsBuilder.create().setOrder( module, "", value ).setSku( bean.userId )
                            .putExtra( "follow", bean.isAttentioned() ? "0" : "1" )
                            .reportClick( activity, "jdgp_basis_searchresult_alltab_userclick" );
                }
            }
        } );

        // 基金列表Adapter事件监听
        fundAdapter.setOperateClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                if ( null != v.getTag() ) {
                    FundSearchBean bean = (FundSearchBean)v.getTag();
                    // Following a fund needs a login. A guest is sent to log in, and on success
                    // only searchAgain runs: the follow tap is not replayed and nothing is
                    // reported.
                    if ( LoginUtils.hasPin() ) {
                        ( (SearchPresenter)getPresenter() ).toggleFund( activity, bean );
                        String value = (String)v.getTag( R.id.position );
                        String module = "0";
                        if ( "基金".equals( firstTag.getText().toString() ) ) {
                            module = "0";
                        }
                        else if ( "基金".equals( secondTag.getText().toString() ) ) {
                            module = "1";
                        }
                        else if ( "基金".equals( thirdTag.getText().toString() ) ) {
                            module = "2";
                        }
                        else if ( "基金".equals( fourthTag.getText().toString() ) ) {
                            module = "3";
                        }
                        else if ( "基金".equals( fifthTag.getText().toString() ) ) {
                            module = "4";
                        }
                        // Funds are reported with fundUniqueCode as sku. The slot index is found
                        // by matching the fund title.
                        StatisticsBuilder.create().setOrder( module, "", value ).setSku( bean.fundUniqueCode )
                                .putExtra( "follow", bean.isChecked ? "0" : "1" )
                                .reportClick( activity, "jdgp_basis_searchresult_alltab_fundfollowclick" );
                    }
                    else {
                        LoginHelper.login( activity, new LoginListener() {

                            @Override
                            public void onLoginSuccess () {
                                if (activity instanceof SearchActivity) {
                                    ((SearchActivity)activity).searchAgain();
                                }
                            }

                            @Override
                            public void onLoginFail ( String msg ) {

                            }
                        } );
                    }
                }
            }
        } );

        // Fund rows open the same gos route as stocks, but use fundUniqueCode as target and
        // fundType as extra.
        fundAdapter.setItemClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                if ( null != v.getTag() ) {
                    FundSearchBean bean = (FundSearchBean)v.getTag();
                    String skiptParam = RouterBuilder.create().params().page( "gos" )
                            .target( bean.fundUniqueCode ).extra( bean.fundType ).build();
                    Router.getInstance().path( RouterPaths.of( "gos" ) )
                            .putExtra( "key_skip_param", skiptParam ).start();
                    ( (SearchPresenter)getPresenter() ).saveFundHistory( bean );
                    String value = (String)v.getTag( R.id.position );
                    String module = "0";
                    if ( "基金".equals( firstTag.getText().toString() ) ) {
                        module = "0";
                    }
                    else if ( "基金".equals( secondTag.getText().toString() ) ) {
                        module = "1";
                    }
                    else if ( "基金".equals( thirdTag.getText().toString() ) ) {
                        module = "2";
                    }
                    else if ( "基金".equals( fourthTag.getText().toString() ) ) {
                        module = "3";
                    }
                    else if ( "基金".equals( fifthTag.getText().toString() ) ) {
                        module = "4";
                    }
                    // The follow extra reads isChecked, which no toggle changes on this path, so
                    // it shows the state before the tap.
                    StatisticsBuilder.create().setOrder( module, "", value ).setSku( bean.fundUniqueCode )
                            .putExtra( "follow", bean.isChecked ? "0" : "1" )
                            .reportClick( activity, "jdgp_basis_searchresult_alltab_fundclick" );
                }
            }
        } );
    }

    /**
     * type selects the kind of item: 1 is stock, matched on code; 2 is user; 3 is fund, matched on
     * fundUniqueCode. Any other type does nothing. These codes differ from the slot type codes,
     * where fund is 2 and users are 4.
     */
    @Override
    public void showSearchPage ( String code, boolean follow, int type ) {
        // 接收到股票、基金、用户的关注、取消关注事件后，更新此页面的关注状态
        switch ( type ) {
            case 1:
                // Only the first row whose code equals the given one is changed and redrawn, and
                // the loop stops there. An empty code matches nothing.
                for ( int i = 0; i < stockAdapter.getItems().size(); i++ ) {
                    StockSearchBean t = stockAdapter.getItems().get( i );
                    if ( !StringUtils.isEmpty( code ) && code.equals( t.code ) ) {
                        t.isChecked = follow;
                        stockAdapter.notifyItemChanged( i );
                        break;
                    }
                }
                break;
            case 2:
                // Users go through updateUserAttention with fromEvent true. That path also calls
                // the activity's dispatchSearch.
                updateUserAttention( code, follow, true );
                break;
            case 3:
                // Fund rows are found in getFundList(), the list the fund adapter was given by
                // setData.
                for ( int i = 0; i < fundAdapter.getFundList().size(); i++ ) {
                    FundSearchBean t = fundAdapter.getFundList().get( i );
                    if ( !StringUtils.isEmpty( code ) && code.equals( t.fundUniqueCode ) ) {
                        t.isChecked = follow;
                        fundAdapter.notifyItemChanged( i );
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Rebuilds every slot from one result. All containers are hidden first. Then each slot, up to
     * the length of the sort list, gets a title, a "more" text, an adapter and a type code. A slot
     * is shown only when its kind's flag is true and its list is non-null. Example: sort [stock,
     * news], ss true with 5 secs, newsn false gives slot one 3 stocks, leaves slot two hidden, and
     * leaves slots three to five hidden.
     */
    public void showData ( SearchResult result, boolean isMore ) {
        // A null result, data or sort list returns before any view changes, so the previous
        // results stay on screen.
        if ( null == result || null == result.data || null == result.data.sort )
            return;

        // Showing the content and hiding the empty view undoes an earlier showEmptyState.
        layoutFirst.setVisibility( View.VISIBLE );
        emptyView.setVisibility( View.GONE );
        // Hiding every container first keeps a slot hidden when it has no data or lies past the
        // end of the sort list.
        layoutFirstItems.setVisibility( View.GONE );
        layoutSecondItems.setVisibility( View.GONE );
        layoutThirdItems.setVisibility( View.GONE );
        layoutFourthItems.setVisibility( View.GONE );
        layoutFifthItems.setVisibility( View.GONE );

        // Only five slots exist, so sort entries after the fifth are never read.
        int length = result.data.sort.size();

        // Slot one uses sort entry 0. The four blocks after it repeat the same steps for entries 1
        // to 4.
        if ( length >= 1 ) {
            String section = result.data.sort.get( 0 );// 第1条模块
            firstTag.setText( sectionTitles.get( section ) );
            // 第1条更多文字
            firstMore.setText( moreLabels.get( section ) );

            // Setting the shared adapter from the map means the slot shows whatever rows that
            // adapter currently holds.
            firstRecyclerView.setAdapter( sectionAdapters.get( section ) );

            // The type code is set before the data check, so the "more" target is updated even
            // when the container stays hidden.
            if ( SearchType.STOCK.getValue().equals( section ) ) {
                firstType = 1;// 股票
                // Rows are filled only when the ss flag is true and secs is non-null. Otherwise
                // the container stays hidden from the reset above.
                if ( result.data.ss && null != result.data.secs ) {
                    int count = result.data.secs.size();
                    List<StockSearchBean> items = new ArrayList<StockSearchBean>();
                    // Copies at most previewCount rows into a new list, so the adapter holds a
                    // preview and not the full result: 7 items give 3, and 3 items give all 3.
                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.secs.get( i ) );
                        }

                    }
                    else {
                        items.addAll( result.data.secs );
                    }
                    // setData receives the keyword along with the rows for stocks, topics, funds
                    // and users. The news adapter receives rows only.
                    stockAdapter.setData( items, keyword );

                    layoutFirstItems.setVisibility( View.VISIBLE );
                }
            }
            else if ( SearchType.TOPIC.getValue().equals( section ) ) {
                // Topics store -1, which makes this slot's "more" label open the topic list route.
                firstType = -1;
                // Topics need the topicsn flag and a non-null listTopics.
                if ( result.data.topicsn && null != result.data.listTopics ) {
                    int count = result.data.listTopics.size();
                    List<TopicSearchBean> items = new ArrayList<TopicSearchBean>();

                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.listTopics.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.listTopics );
                    }

                    topicAdapter.setData( items, keyword );

                    layoutFirstItems.setVisibility( View.VISIBLE );
                }
            }
            else if ( SearchType.FUND.getValue().equals( section ) ) {
                firstType = 2;// 基金
                // Funds need the offFundsn flag and a non-null listOffFund.
                if ( result.data.offFundsn && null != result.data.listOffFund ) {
                    int count = result.data.listOffFund.size();
                    List<FundSearchBean> items = new ArrayList<FundSearchBean>();
                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.listOffFund.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.listOffFund );
                    }
                    fundAdapter.setData( items, keyword );
                    layoutFirstItems.setVisibility( View.VISIBLE );
                }
            }
            else if ( SearchType.NEWS.getValue().equals( section ) ) {
                firstType = 3;// 资讯
                // News needs the newsn flag and a non-null listNews.
                if ( result.data.newsn && null != result.data.listNews ) {
                    int count = result.data.listNews.size();
                    List<NewsSearchBean> items = new ArrayList<NewsSearchBean>();

                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.listNews.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.listNews );
                    }
                    // The news adapter takes no keyword argument.
                    newsAdapter.setData( items );

                    layoutFirstItems.setVisibility( View.VISIBLE );
                }
            }
            else if ( SearchType.USER.getValue().equals( section ) ) {
                firstType = 4;// 用户
                // Users need the usern flag and a non-null userList.
                if ( result.data.usern && null != result.data.userList ) {
                    int count = result.data.userList.size();
                    List<UserSearchBean> items = new ArrayList<UserSearchBean>();

                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.userList.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.userList );
                    }
                    userAdapter.setData( items, keyword );

                    layoutFirstItems.setVisibility( View.VISIBLE );
                }
            }
            else {
                // A section string that matches no SearchType keeps the container hidden. The
                // title, "more" text and adapter above were set from null map lookups.
                layoutFirstItems.setVisibility( View.GONE );
            }
        }

        // Slot two reads sort entry 1. Because adapters are shared, the same kind named twice in
        // sort would put one adapter in two slots, each holding the rows from the last setData.
        if ( length >= 2 ) {
            String section = result.data.sort.get( 1 );// 第2条模块
            secondTag.setText( sectionTitles.get( section ) );
            secondMore.setText( moreLabels.get( section ) );// 第2条更多文字
            secondRecyclerView.setAdapter( sectionAdapters.get( section ) );

            if ( SearchType.STOCK.getValue().equals( section ) ) {
                secondType = 1;// 股票
                if ( result.data.ss && null != result.data.secs ) {
                    int count = result.data.secs.size();
                    List<StockSearchBean> items = new ArrayList<StockSearchBean>();

                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.secs.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.secs );
                    }
                    stockAdapter.setData( items, keyword );
                    layoutSecondItems.setVisibility( View.VISIBLE );
                }
            }
            else if ( SearchType.TOPIC.getValue().equals( section ) ) {
                secondType = -1;
                if ( result.data.topicsn && null != result.data.listTopics ) {
                    int count = result.data.listTopics.size();
                    List<TopicSearchBean> items = new ArrayList<TopicSearchBean>();
                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.listTopics.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.listTopics );
                    }

                    topicAdapter.setData( items, keyword );

                    layoutSecondItems.setVisibility( View.VISIBLE );
                }
            }
            else if ( SearchType.FUND.getValue().equals( section ) ) {
                secondType = 2;// 基金
                if ( result.data.offFundsn && null != result.data.listOffFund ) {
                    int count = result.data.listOffFund.size();
                    List<FundSearchBean> items = new ArrayList<FundSearchBean>();
                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.listOffFund.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.listOffFund );
                    }
                    fundAdapter.setData( items, keyword );
                    layoutSecondItems.setVisibility( View.VISIBLE );
                }
            }
            else if ( SearchType.NEWS.getValue().equals( section ) ) {
                secondType = 3;// 资讯
                if ( result.data.newsn && null != result.data.listNews ) {
                    int count = result.data.listNews.size();
                    List<NewsSearchBean> items = new ArrayList<NewsSearchBean>();

                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.listNews.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.listNews );
                    }
                    newsAdapter.setData( items );

                    layoutSecondItems.setVisibility( View.VISIBLE );
                }
            }
            else if ( SearchType.USER.getValue().equals( section ) ) {
                secondType = 4;// 用户
                if ( result.data.usern && null != result.data.userList ) {
                    int count = result.data.userList.size();
                    List<UserSearchBean> items = new ArrayList<UserSearchBean>();
                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.userList.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.userList );
                    }
                    userAdapter.setData( items, keyword );

                    layoutSecondItems.setVisibility( View.VISIBLE );
                }
            }
            else {
                layoutSecondItems.setVisibility( View.GONE );
            }
        }

        // Slot three reads sort entry 2 and follows the same steps as slot one.
        if ( length >= 3 ) {
            String section = result.data.sort.get( 2 );// 第3条模块
            // 第3条模块
            thirdTag.setText( sectionTitles.get( section ) );
            thirdMore.setText( moreLabels.get( section ) );// 第3条更多文字
            thirdRecyclerView.setAdapter( sectionAdapters.get( section ) );

            if ( SearchType.STOCK.getValue().equals( section ) ) {
                thirdType = 1;// 股票
                if ( result.data.ss && null != result.data.secs ) {
                    int count = result.data.secs.size();
                    List<StockSearchBean> items = new ArrayList<StockSearchBean>();

                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.secs.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.secs );
                    }
                    stockAdapter.setData( items, keyword );

                    layoutThirdItems.setVisibility( View.VISIBLE );
                }
            }
            else if ( SearchType.TOPIC.getValue().equals( section ) ) {
                thirdType = -1;
                if ( result.data.topicsn && null != result.data.listTopics ) {
                    int count = result.data.listTopics.size();
                    List<TopicSearchBean> items = new ArrayList<TopicSearchBean>();

                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.listTopics.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.listTopics );
                    }

                    topicAdapter.setData( items, keyword );

                    layoutThirdItems.setVisibility( View.VISIBLE );
                }
            }
            else if ( SearchType.FUND.getValue().equals( section ) ) {
                thirdType = 2;// 基金
                if ( result.data.offFundsn && null != result.data.listOffFund ) {
                    int count = result.data.listOffFund.size();
                    List<FundSearchBean> items = new ArrayList<FundSearchBean>();

                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.listOffFund.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.listOffFund );
                    }

                    fundAdapter.setData( items, keyword );

                    layoutThirdItems.setVisibility( View.VISIBLE );
                }
            }
            else if ( SearchType.NEWS.getValue().equals( section ) ) {
                thirdType = 3;// 资讯
                if ( result.data.newsn && null != result.data.listNews ) {
                    int count = result.data.listNews.size();
                    List<NewsSearchBean> items = new ArrayList<NewsSearchBean>();

                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.listNews.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.listNews );
                    }
                    newsAdapter.setData( items );

                    layoutThirdItems.setVisibility( View.VISIBLE );
                }
            }
            else if ( SearchType.USER.getValue().equals( section ) ) {
                thirdType = 4;// 用户
                if ( result.data.usern && null != result.data.userList ) {
                    int count = result.data.userList.size();
                    List<UserSearchBean> items = new ArrayList<UserSearchBean>();
                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.userList.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.userList );
                    }
                    userAdapter.setData( items, keyword );

                    layoutThirdItems.setVisibility( View.VISIBLE );
                }
            }
            else {
                layoutThirdItems.setVisibility( View.GONE );
            }
        }

        // Slot four reads sort entry 3 and follows the same steps as slot one.
        if ( length >= 4 ) {
            String section = result.data.sort.get( 3 );// 第4条模块
            // 第4条模块标签
            fourthTag.setText( sectionTitles.get( section ) );
            fourthMore.setText( moreLabels.get( section ) );// 第4条更多文字
            fourthRecyclerView.setAdapter( sectionAdapters.get( section ) );

            if ( SearchType.STOCK.getValue().equals( section ) ) {
                fourthType = 1;// 股票
                if ( result.data.ss && null != result.data.secs ) {
                    int count = result.data.secs.size();
                    List<StockSearchBean> items = new ArrayList<StockSearchBean>();

                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.secs.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.secs );
                    }
                    stockAdapter.setData( items, keyword );

                    layoutFourthItems.setVisibility( View.VISIBLE );
                }
            }
            else if ( SearchType.TOPIC.getValue().equals( section ) ) {
                fourthType = -1;
                if ( result.data.topicsn && null != result.data.listTopics ) {
                    int count = result.data.listTopics.size();
                    List<TopicSearchBean> items = new ArrayList<TopicSearchBean>();

                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.listTopics.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.listTopics );
                    }

                    topicAdapter.setData( items, keyword );

                    layoutFourthItems.setVisibility( View.VISIBLE );
                }
            }
            else if ( SearchType.FUND.getValue().equals( section ) ) {
                fourthType = 2;// 基金
                if ( result.data.offFundsn && null != result.data.listOffFund ) {
                    int count = result.data.listOffFund.size();
                    List<FundSearchBean> items = new ArrayList<FundSearchBean>();

                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.listOffFund.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.listOffFund );
                    }
                    fundAdapter.setData( items, keyword );

                    layoutFourthItems.setVisibility( View.VISIBLE );
                }
            }
            else if ( SearchType.NEWS.getValue().equals( section ) ) {
                fourthType = 3;// 资讯
                if ( result.data.newsn && null != result.data.listNews ) {
                    int count = result.data.listNews.size();
                    List<NewsSearchBean> items = new ArrayList<NewsSearchBean>();

                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.listNews.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.listNews );
                    }
                    newsAdapter.setData( items );

                    layoutFourthItems.setVisibility( View.VISIBLE );
                }
            }
            else if ( SearchType.USER.getValue().equals( section ) ) {
                fourthType = 4;// 用户
                if ( result.data.usern && null != result.data.userList ) {
                    int count = result.data.userList.size();
                    List<UserSearchBean> items = new ArrayList<UserSearchBean>();

                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.userList.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.userList );
                    }
                    userAdapter.setData( items, keyword );

                    layoutFourthItems.setVisibility( View.VISIBLE );
                }
            }
            else {
                layoutFourthItems.setVisibility( View.GONE );
            }
        }

        // Slot five reads sort entry 4, the last one read. It is also the only step that changes
        // fifthType from its initial 0.
        if ( length >= 5 ) {
            String section = result.data.sort.get( 4 );// 第5条模块
            // 第5条模块标签
            fifthTag.setText( sectionTitles.get( section ) );
            fifthMore.setText( moreLabels.get( section ) );// 第5条更多文字
            fifthRecyclerView.setAdapter( sectionAdapters.get( section ) );

            if ( SearchType.STOCK.getValue().equals( section ) ) {
                fifthType = 1;// 股票
                if ( result.data.ss && null != result.data.secs ) {
                    int count = result.data.secs.size();
                    List<StockSearchBean> items = new ArrayList<StockSearchBean>();

                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.secs.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.secs );
                    }
                    stockAdapter.setData( items, keyword );

                    layoutFifthItems.setVisibility( View.VISIBLE );
                }
            }
            else if ( SearchType.TOPIC.getValue().equals( section ) ) {
                fifthType = -1;
                if ( result.data.topicsn && null != result.data.listTopics ) {
                    int count = result.data.listTopics.size();
                    List<TopicSearchBean> items = new ArrayList<TopicSearchBean>();

                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.listTopics.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.listTopics );
                    }

                    topicAdapter.setData( items, keyword );

                    layoutFifthItems.setVisibility( View.VISIBLE );
                }
            }
            else if ( SearchType.FUND.getValue().equals( section ) ) {
                fifthType = 2;// 基金
                if ( result.data.offFundsn && null != result.data.listOffFund ) {
                    int count = result.data.listOffFund.size();
                    List<FundSearchBean> items = new ArrayList<FundSearchBean>();

                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.listOffFund.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.listOffFund );
                    }
                    fundAdapter.setData( items, keyword );

                    layoutFifthItems.setVisibility( View.VISIBLE );
                }
            }
            else if ( SearchType.NEWS.getValue().equals( section ) ) {
                fifthType = 3;// 资讯
                if ( result.data.newsn && null != result.data.listNews ) {
                    int count = result.data.listNews.size();
                    List<NewsSearchBean> items = new ArrayList<NewsSearchBean>();
                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.listNews.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.listNews );
                    }
                    newsAdapter.setData( items );

                    layoutFifthItems.setVisibility( View.VISIBLE );
                }
            }
            else if ( SearchType.USER.getValue().equals( section ) ) {
                fifthType = 4;// 用户
                if ( result.data.usern && null != result.data.userList ) {
                    int count = result.data.userList.size();
                    List<UserSearchBean> items = new ArrayList<UserSearchBean>();

                    if ( count > previewCount ) {
                        for ( int i = 0; i < previewCount; i++ ) {
                            items.add( result.data.userList.get( i ) );
                        }
                    }
                    else {
                        items.addAll( result.data.userList );
                    }
                    userAdapter.setData( items, keyword );

                    layoutFifthItems.setVisibility( View.VISIBLE );
                }
            }
            else {
                layoutFifthItems.setVisibility( View.GONE );
            }
        }
    }

    /**
     * The layout must contain every id that initViews looks up. A missing label id leaves a null
     * view, and the setOnClickListener call there throws.
     */
    @Override
    public int getLayoutId () {
        return R.layout.fragment_multiple_search;
    }

    /**
     * Factory used by createPresenter. It returns a fresh SearchPresenter on every call.
     */
    public SearchPresenter newPresenter () {
        return new SearchPresenter();
    }

    /**
     * Replaced by any non-empty message passed to showEmptyState. An empty or null message keeps
     * the previous text.
     */
    private String emptyMessage = "没有搜索到相关信息";

    /**
     * A null type falls back to TAG_EXCEPTION. The whole content layout is hidden and the empty
     * view shown, and the next showData reverses this.
     */
    @Override
    public void showEmptyState ( EmptyNewView.Type type, String message ) {
        if ( !StringUtils.isEmpty( message ) ) {
            emptyMessage = message;
        }
        if ( type == null ) {
            emptyView.setEmptyViewType( EmptyNewView.Type.TAG_EXCEPTION );
        }
        else {
            emptyView.setEmptyViewType( type );
        }
        layoutFirst.setVisibility( View.GONE );
        emptyView.setVisibility( View.VISIBLE );
    }

    /**
     * Drops an empty keyword. It also drops the same keyword a second time unless onlyKeyword is
     * true. With a presenter, searchAll runs at once for SearchType.ALL. Otherwise a single retry
     * is posted 300 ms later, and if the presenter is still null then, nothing is requested.
     */
    public void search ( final String keyword, final long executeTime, boolean onlyKeyword ) {
        // Example: search("abc", t, false) after an earlier "abc" returns here, while
        // search("abc", t, true) runs again.
        if ( StringUtils.isEmpty( keyword ) || ( keyword.equals( this.keyword ) && !onlyKeyword ) ) {
            return;
        }
        // The keyword is stored before the request, so an identical call during the 300 ms wait is
        // also dropped.
        this.keyword = keyword;
        if ( null != getPresenter() ) {
            ( (SearchPresenter)getPresenter() ).searchAll( activity, false, SearchType.ALL, keyword, executeTime );
        }
        else {
            // presenter 尚未就绪时延迟重试
            getMainHandler().postDelayed( new Runnable() {

                @Override
                public void run () {
                    // The retry checks the presenter again. It runs only once and is not posted a
                    // second time.
                    if ( null != getPresenter() ) {

                        ( (SearchPresenter)getPresenter() ).searchAll( activity, false, SearchType.ALL, keyword, executeTime );
                    }

                }
            }, 300 );
        }
    }

    /**
     * Empties every adapter and hides the five containers. Setting keyword to "" lets the next
     * non-empty keyword, even the previous one, pass the repeat check in search.
     */
    protected void clearData () {
        keyword = "";
        // The null checks let this run before initViews has created the adapters.
        if ( null != stockAdapter )
            stockAdapter.clear();
        if ( null != topicAdapter )
            topicAdapter.clear();
        if ( null != newsAdapter )
            newsAdapter.clear();
        if ( null != userAdapter )
            userAdapter.clear();
        if ( null != fundAdapter )
            fundAdapter.clear();
        // The containers are hidden only when all five have been found. Otherwise none are
        // touched.
        if ( null != layoutFirstItems && null != layoutSecondItems && null != layoutThirdItems && null != layoutFourthItems
                && null != layoutFifthItems ) {
            layoutFirstItems.setVisibility( View.GONE );
            layoutSecondItems.setVisibility( View.GONE );
            layoutThirdItems.setVisibility( View.GONE );
            layoutFourthItems.setVisibility( View.GONE );
            layoutFifthItems.setVisibility( View.GONE );
        }
    }

    /**
     * Each label either opens the topic list, when its slot type is -1, or asks the activity to
     * select the tab for that type code. It then reports the slot index, "0" to "4", and the label
     * text.
     */
    @Override
    public void onClick ( View v ) {
        switch ( v.getId() ) {
            case R.id.tv_first_more:
                if ( -1 == firstType ) {
                    openTopicList();
                }
                else {
                    searchActivity.selectTab( firstType );
                }
                // The report runs whichever branch was taken, using the label's current text.
                StatisticsBuilder.create().setOrder( "0", "", "" ).setMaterial( "", firstMore.getText().toString() )
                        .reportClick( activity, "jdgp_basis_searchresult_moreclick" );
                break;
            case R.id.tv_second_more:
                if ( -1 == secondType ) {
                    openTopicList();
                }
                else {
                    searchActivity.selectTab( secondType );
                }
                StatisticsBuilder.create().setOrder( "1", "", "" ).setMaterial( "", secondMore.getText().toString() )
                        .reportClick( activity, "jdgp_basis_searchresult_moreclick" );
                break;
            case R.id.tv_three_more:
                if ( -1 == thirdType ) {
                    openTopicList();
                }
                else {
                    searchActivity.selectTab( thirdType );
                }
                StatisticsBuilder.create().setOrder( "2", "", "" ).setMaterial( "", thirdMore.getText().toString() )
                        .reportClick( activity, "jdgp_basis_searchresult_moreclick" );
                break;
            case R.id.tv_four_more:
                if ( -1 == fourthType ) {
                    openTopicList();
                }
                else {
                    searchActivity.selectTab( fourthType );
                }
                StatisticsBuilder.create().setOrder( "3", "", "" ).setMaterial( "", fourthMore.getText().toString() )
                        .reportClick( activity, "jdgp_basis_searchresult_moreclick" );
                break;
            case R.id.tv_five_more:
                if ( -1 == fifthType ) {
                    openTopicList();
                }
                else {
                    searchActivity.selectTab( fifthType );
                }
                StatisticsBuilder.create().setOrder( "4", "", "" ).setMaterial( "", fifthMore.getText().toString() )
                        .reportClick( activity, "jdgp_basis_searchresult_moreclick" );
                break;
        }
    }

    private void openTopicList () {
        // Routes to the topic list page with the current keyword as its only parameter.
        String skiptParam = RouterBuilder.create().params().keyword( keyword ).build();
        Router.getInstance().path( RouterPaths.of( "common_search_topic_list" ) )
                .putExtra( "key_skip_param", skiptParam ).start();
    }

    /**
     * Each time the fragment becomes visible, the stock and fund follow marks are redone through
     * refreshAdapters.
     */
    @Override
    public void onUserVisible () {
        refreshAdapters();
    }

    /**
     * Returns early on an empty userId, a null adapter or an empty user list. Otherwise the first
     * user with that id gets the new fans text and follow state, and only that row is redrawn.
     */
    public void updateUserFans ( int position, String userId, boolean isAttentioned, String fans ) {
        if ( StringUtils.isEmpty( userId ) || null == userAdapter || userAdapter.getUsers().size() <= 0 )
            return;

        int count = userAdapter.getUsers().size();
        for ( int i = 0; i < count; i++ ) {
            UserSearchBean t = userAdapter.getUsers().get( i );
            // The emptiness check repeats the guard above and is always true here, so only the id
            // comparison decides the match.
            if ( !StringUtils.isEmpty( userId ) && userId.equals( t.userId ) ) {
                t.fans = fans;
                // setAttention with one argument, unlike updateUserAttention, which passes a
                // fromEvent flag as well.
                t.setAttention( isAttentioned );
                userAdapter.notifyItemChanged( i );
                break;
            }
        }
    }

    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // Only RESULT_OK results are handled. Cancelled or failed results leave the rows
        // unchanged.
        if ( resultCode == Activity.RESULT_OK ) {
            switch ( requestCode ) {
                case 9072:
                    if ( getActivity() instanceof SearchActivity ) {
                    }
                    break;
                // 9075 is the request code used when a user row opens its page. The returned
                // extras update that user's row with fromEvent false.
                case 9075:
                    // A result with no data or no user_id extra is ignored. A missing
                    // object_is_att extra counts as not following.
                    if ( null != data && data.hasExtra( "user_id" ) ) {
                        updateUserAttention( data.getStringExtra( "user_id" ),
                                data.getBooleanExtra( "object_is_att", false ), false );
                    }
                    break;
            }
        }

    }

    /**
     * 同步更新搜索列表用户数据，及通知搜索tab
     */
    private void updateUserAttention ( String userId, boolean isAttentioned, boolean fromEvent ) {
        // An empty id returns at once. userAdapter is read directly here, so this must run after
        // initViews.
        if ( StringUtils.isEmpty( userId ) )
            return;
        // Only the first row with that userId changes. The loop breaks after notifying the
        // activity.
        for ( int i = 0; i < userAdapter.getUsers().size(); i++ ) {
            UserSearchBean t = userAdapter.getUsers().get( i );
            if ( !StringUtils.isEmpty( userId ) && userId.equals( t.userId ) ) {
                // The fromEvent flag is passed on to the bean. It is true from showSearchPage and
                // false from onActivityResult.
                t.setAttention( isAttentioned, fromEvent );
                userAdapter.notifyItemChanged( i );

                // 回退分发关注
                if (activity instanceof SearchActivity) {
                    ((SearchActivity)activity).dispatchSearch( 1, userId, isAttentioned, t.fans );
                }
                break;
            }
        }
    }

    /**
     * Re-marks the checked state on the items the adapters already hold through SearchSelection.
     * Then each whole list is redrawn, since any row may have changed.
     */
    public void refreshAdapters () {
        SearchSelection.markCheckedStocks( stockAdapter.getItems() );
        stockAdapter.notifyDataSetChanged();

        // Funds are marked the same way as stocks, using the list from getFundList().
        SearchSelection.markCheckedFunds( fundAdapter.getFundList() );
        fundAdapter.notifyDataSetChanged();
    }
}

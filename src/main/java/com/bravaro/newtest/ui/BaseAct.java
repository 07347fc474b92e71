package com.bravaro.newtest.ui;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.bravaro.newtest.R;
import com.bravaro.newtest.utils.ADTools;

import java.io.Serializable;

/**
 * Base for screens. setContentView runs initHeader, initWidget and setWidgetState in that order,
 * so subclasses read any extras those hooks need before calling setContentView.
 */
public abstract class BaseAct extends AppCompatActivity {

    private ActionBar actionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // bind layout
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflating with a null parent and delegating sends layout IDs through the View overload,
        // so both paths run the hooks.
        View view = View.inflate(this, layoutResID, null);
        setContentView(view);
    }

    // bind layout
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Must be set before initHeader, because setTitle and setTitleBackDefault go through it.
        actionBar = getSupportActionBar();

        initHeader();
        initWidget();
        setWidgetState();
    }

    /**
     * Obtain the toolbar.
     *
     * @return toolbar returns can be null
     */
    public final ActionBar getToolbar() {
        return actionBar;
    }

    /**
     * Set title with resourceId.
     * If getToolbar() return not null,
     * it will call getToolbar().setTitle,
     * otherwise it will call super.setTitle,
     * because there will be title bar sometimes
     *
     * @param titleId resourceId
     */
    @Override
    public void setTitle(int titleId) {
        if (getToolbar() == null) {
            super.setTitle(titleId);
        } else {
            getToolbar().setTitle(titleId);
        }
    }

    /**
     * Set title with string.
     * If getToolbar() return not null,
     * it will call getToolbar().setTitle,
     * otherwise it will call super.setTitle,
     * because there will be title bar sometimes
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        if (getToolbar() == null) {
            super.setTitle(title);
        } else {
            getToolbar().setTitle(title);
        }
    }

    /**
     * Set toolbar return arrow with default.
     */
    public void setTitleBackDefault() {
        if (getToolbar() != null) {
            getToolbar().setDisplayHomeAsUpEnabled(true);
            getToolbar().setHomeAsUpIndicator(R.mipmap.left_back_btn_img);
            getToolbar().setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * 初始化actionbar
     */
    protected abstract void initHeader();

    protected abstract void initWidget();

    protected abstract void setWidgetState();


    /**
     * The extra type comes from defaultValue's runtime class. For String and Serializable the
     * default is ignored, and a missing extra yields null. A null default or an unlisted type also
     * returns null.
     */
    protected <T> T getExtra(String key, T defaultValue) {
        @SuppressWarnings("unchecked") T extra = null;
        if (defaultValue instanceof String) {
            extra = (T) getIntent().getStringExtra(key);
        } else if (defaultValue instanceof Boolean) {
            extra = (T) (Boolean) getIntent().getBooleanExtra(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            extra = (T) (Integer) getIntent().getIntExtra(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            extra = (T) (Float) getIntent().getFloatExtra(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            extra = (T) (Long) getIntent().getLongExtra(key, (Long) defaultValue);
        } else if (defaultValue instanceof Serializable) {
            extra = (T) getIntent().getSerializableExtra(key);
        }
        return extra;
    }

    /**
     * show interstitial ad
     */
    @Override
    public void finish() {
        // Every finish shows an interstitial, including exits through back and the home arrow.
        super.finish();
        ADTools.showInterstitial(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes on key-down and is consumed, so super does not track it and key-up
                // does not finish a second time.
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Returns false although the item was handled, and finish has already run.
                return false;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}

/*
 * Lets the user edit category choices across four tabs. onCreate reads the stored category JSON
 * and re-keys each entry by its own Id into a TreeMap. It then gives that single map instance to
 * all four fragments, so a change made in any tab is shared by all of them. The home and save menu
 * items write the map back to the application as JSON before leaving. Leaving by the system back
 * button saves nothing.
 */
package com.app.limelightmediaapp.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.SelectCategory;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.content.CategoryFragment;
import app.content.ChannelCategoriesFragment;
import app.content.NewsCategoriesFragment;
import app.content.ParlourCategoriesFragment;
import app.ui.home.TabsPagerAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.TreeMap;

public class ActivityCategory extends AppCompatActivity {
    public NewsCategoriesFragment newsTab;
    public TabsPagerAdapter pagerAdapter;
    public ParlourCategoriesFragment musicTab;
    public ChannelCategoriesFragment channelTab;
    public CategoryFragment videoTab;
    public TreeMap<Long, SelectCategory> categories;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.title_category));
        }
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        this.tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        this.pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        String categoryJson = MyApplication.getInstance().getCategory();
        this.categories = new TreeMap<>();
        // An empty stored string skips parsing and leaves the map empty.
        if (categoryJson.length() > 0) {
            // The TypeToken keeps the generic map type, so Gson reads the JSON object keys as
            // Long.
            Map<Long, SelectCategory> data = new GsonBuilder().create().fromJson(categoryJson, new com.google.gson.reflect.TypeToken<Map<Long, SelectCategory>>() {
            }.getType());
            if (data != null && data.size() > 0) {
                for (Map.Entry<Long, SelectCategory> entry : data.entrySet()) {
                    SelectCategory category = entry.getValue();
                    // Entries are keyed by the category's Id, not the stored key. Two entries with
                    // the same Id keep the later one, and the TreeMap orders them by Id.
                    this.categories.put(category.Id, category);
                }
            }
        }
        this.newsTab = new NewsCategoriesFragment();
        // All tabs share one map rather than copies.
        this.newsTab.categories = this.categories;
        this.musicTab = new ParlourCategoriesFragment();
        this.musicTab.categories = this.categories;
        this.channelTab = new ChannelCategoriesFragment();
        this.channelTab.categories = this.categories;
        this.videoTab = new CategoryFragment();
        this.videoTab.categories = this.categories;
        // Tabs appear in the order they are added: news, music, channel, video parlour.
        this.pagerAdapter.addFragment(this.newsTab, getResources().getString(R.string.title_nav_News));
        this.pagerAdapter.addFragment(this.musicTab, getResources().getString(R.string.title_nav_music));
        this.pagerAdapter.addFragment(this.channelTab, getResources().getString(R.string.title_nav_channel));
        this.pagerAdapter.addFragment(this.videoTab, getResources().getString(R.string.title_nav_videoparlour));
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    @Override
    public void onBackPressed() {
        // Goes back without storing the categories.
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result of super is ignored, and every item returns true.
        super.onOptionsItemSelected(item);
        MyApplication application = MyApplication.getInstance();
        switch (item.getItemId()) {
            case android.R.id.home:
                application.setCategory(new Gson().toJson(this.categories));
                onBackPressed();
                return true;
            case R.id.save_image:
                application.setCategory(new Gson().toJson(this.categories));
                onBackPressed();
                return true;
            default:
                // Any other item does nothing and does not save.
                return true;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem closeItem = menu.findItem(R.id.close_image);
        if (closeItem != null) {
            // menu_image is shared with other screens, and only its close item is hidden here.
            closeItem.setVisible(false);
        }
        return true;
    }
}

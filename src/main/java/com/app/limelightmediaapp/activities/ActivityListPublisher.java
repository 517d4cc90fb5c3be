/*
 * Shows the publisher list in a vertical RecyclerView backed by PublisherAdapter, under a toolbar
 * with an up arrow. The options menu reuses menu_image but hides its close_image item. Choosing
 * save_image or the up arrow calls adapter.clearRemoved() and then goes back.
 */
package com.app.limelightmediaapp.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.limelightmediaapp.R;

import app.ui.home.PublisherAdapter;

public class ActivityListPublisher extends AppCompatActivity {

    public PublisherAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_publisher);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.title_list_publishers));
        }
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter is kept in a field so that the menu handler can reach it later.
        recyclerView.setAdapter(adapter = new PublisherAdapter(ActivityListPublisher.this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_image, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The item is looked up and hidden only if the inflated menu contains it.
        MenuItem item = menu.findItem(R.id.close_image);
        if (item != null) {
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Save and up behave the same: pending removals are cleared through the adapter before
        // leaving.
        if (item.getItemId() == R.id.save_image || item.getItemId() == android.R.id.home) {
            if (adapter != null) {
                adapter.clearRemoved();
            }
            onBackPressed();
        }
        // Every menu item is reported as handled.
        return true;
    }
}

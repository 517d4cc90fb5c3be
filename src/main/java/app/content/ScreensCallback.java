/*
 * Handles one page of home screen templates for HomeFragment. A 200 reply is parsed and its
 * templates appended to the adapter; a full page of 10 gets a trailing null entry, while a shorter
 * page marks the adapter loaded and stops paging. An empty first page shows the empty view, and a
 * failure shows a network or offline message unless the fragment has no activity. The refresh
 * spinner is stopped on every path.
 */
package app.content;

import android.app.Activity;

import com.app.limelightmediaapp.R;
import com.app.limelightmediaapp.models.HomeScreen;
import com.app.limelightmediaapp.models.HomeScreens;

import java.util.List;

import app.util.AppUtils;

public class ScreensCallback implements retrofit2.Callback<com.google.gson.JsonObject>
{

    public final HomeFragment fragment;
    public final int page;
    
    public ScreensCallback(HomeFragment f, int startingPage)
    {
        fragment = f;
        page = startingPage;
    }
    
    @Override
    public void onResponse(retrofit2.Call<com.google.gson.JsonObject> call, retrofit2.Response<com.google.gson.JsonObject> response)
    {
        int code = response.code();
        if (code == 200)
        {
            HomeScreens screens
                    = new com.google.gson.Gson().fromJson(response.body(), HomeScreens.class);
            List<HomeScreen> templates = screens.getHomeScreens();
            if (templates.size() > 0)
            {
                // A full page of 10 may have more behind it, so a null entry is added at its end;
                // removeNullItems strips it again before the next page is added.
                if (templates.size() == 10)
                {
                    templates.add(null);
                }
                else
                {
                    fragment.adapter.refreshing = false;
                    fragment.adapter.loaded = true;
                    fragment.adapter.removeNullItems();
                }

                // Null entries are removed before curSize is read, so the insert starts after the
                // real items, e.g. 10 items plus a null become 10, and 11 new entries go in at
                // position 10.
                fragment.adapter.removeNullItems();
                int curSize = fragment.adapter.getItemCount();
                int newCount = templates.size();
                fragment.adapter.items.addAll(templates);
                fragment.adapter.notifyItemRangeInserted(curSize, newCount);
            }
            else
            {
                fragment.adapter.refreshing = false;
                fragment.adapter.loaded = true;
                fragment.adapter.removeNullItems();
                if (page == 0)
                {
                    fragment.showEmpty(true);
                }
            }
        }

        fragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onFailure(retrofit2.Call<com.google.gson.JsonObject> call, Throwable t)
    {
        fragment.refreshLayout.setRefreshing(false);
        Activity context = fragment.getActivity();
        if (AppUtils.isNetworkAvailable(context))
        {
            if (context == null)
            {
                return;
            }

            fragment.showError(true, context.getResources().getString(R.string.msg_no_network));
        }
        else
        {
            if (context == null)
            {
                return;
            }

            fragment.showError(true, context.getResources().getString(R.string.msg_offline));
        }
    }
}

/*
 * Passes each change of the search text to the adapter's Filter, which filters asynchronously.
 * Submitting does nothing extra, and returning false keeps the SearchView's default handling.
 */
package apk.delete.pro;

import android.widget.SearchView;

// 处理搜索输入并应用到列表过滤。
class SearchQueryListener implements SearchView.OnQueryTextListener {
    MainActivity activity;

    SearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String filterText){
        activity.adapter.getFilter().filter(filterText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String queryText){
        return false;
    }
}

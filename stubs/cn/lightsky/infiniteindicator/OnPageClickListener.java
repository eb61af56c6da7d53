// Stand-in for the InfiniteIndicator library (cn.lightsky.infiniteindicator): page click callback.
package cn.lightsky.infiniteindicator;

public interface OnPageClickListener {
    void onPageClick(int position, Page page);
}

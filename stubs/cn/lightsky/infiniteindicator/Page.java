// Stand-in for the InfiniteIndicator library (cn.lightsky.infiniteindicator), not served by any registry:
// one page of the banner; res is what the ImageLoader draws.
package cn.lightsky.infiniteindicator;

public class Page {
    public Object res;

    public Page(Object res) {
        this.res = res;
    }
}

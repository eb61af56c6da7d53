package com.obvono.lib.sdk.bus.uibus;

import androidx.fragment.app.Fragment;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.mvp.view.ZZBaseMvpFragment;
import com.obvono.lib.utils.compatible.ZZDialogFragment;

/**
 * 处理fragment路由到对象
 *
 */

public interface FragmentRouter {
    /**
     * 根据提供url来获取{@link ZZBaseMvpFragment}
     *
     * @param url 需要打开fragment的url
     *
     * @return null：代表未获取到改fragment，自行处理失败类型
     * 非null：获取到相关的fragment，自行进行处理fragment的打开
     */
    ZZBaseMvpFragment getFragment(String url);

    /**
     * 根据提供url来获取{@link ZZDialogFragment}
     *
     * @param url 需要打开fragment的url
     *
     * @return null：代表未获取到改fragment，自行处理失败类型
     * 非null：获取到相关的fragment，自行进行处理fragment的打开
     */
    ZZDialogFragment getDialogFragment(String url);

    /**
     * 根据提供url来获取{@link ZZBasePresenter}
     *
     * @param url 需要打开fragment的url，且该fragment需要是继承{@link ZZBaseMvpFragment}
     *
     * @return null：代表未获取到{@link ZZBasePresenter}
     * 非null：获取到相关的{@link ZZBasePresenter}，且需要保持与之前获取的{@link ZZBaseMvpFragment}对应
     */
    ZZBasePresenter getPresenter(String url);

    /**
     * 判断该fragment是否为Wap页面
     *
     * @param fragment 需要判断是否为Wap页面的fragment
     *
     * @return true：该fragment是一个Wap页面
     * false：该fragment不是一个Wap页面
     */
    boolean isWapFragment(Fragment fragment);
}

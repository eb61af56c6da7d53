/*
 * Keeps one lazily created instance of a reformer class that the caller registers, which turns
 * buy-confirm input into SKU maps, suite indexes, wrappers and header images. setRefromerClass
 * must run before the first newReformer call. The first successful call creates the class
 * reflectively through its no-argument constructor, and later calls return that same instance even
 * if another class is registered afterwards.
 */
package com.obvono.biz.resource.buyconfirm.factory;

import com.obvono.biz.resource.buyconfirm.entity.BuyConfirmWrapper;
import com.obvono.biz.resource.buyconfirm.entity.Sku;
import com.obvono.biz.resource.buyconfirm.entity.SuiteSkuIndex;
import com.obvono.biz.resource.entity.SkuImg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyConfirmFactory
{
    private static BuyConfirmReformerInterface mBuyConfirmReformerInterface;
    private static Class mReformerClass;

    public static BuyConfirmReformerInterface newReformer()
    {
        if (mBuyConfirmReformerInterface == null)
        {
            try
            {
                // With no class registered this throws NullPointerException, which is not caught.
                // Instantiation or access failures are only printed: the field stays null, this
                // call returns null, and the next call tries again.
                mBuyConfirmReformerInterface = (BuyConfirmReformerInterface) mReformerClass.newInstance();
            }
            catch (InstantiationException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
        }
        return mBuyConfirmReformerInterface;
    }

    public static void setRefromerClass(Class clazz)
    {
        mReformerClass = clazz;
    }

    public interface BuyConfirmReformerInterface
    {
        List<BuyConfirmWrapper> reformItemRawData(String shopId, String token, Sku sku);

        Map<String, Sku> reformSkuMap(String response);

        Map<String, Sku> reformSuiteSkuMap(String response);

        HashMap<String, List<SuiteSkuIndex>> reformSuiteSkuMapIndex(String response, Map<String, Sku> skuMap);

        List<BuyConfirmWrapper> reformSuiteRawData(String shopId, String token);

        List<SkuImg> getHeaderSkuShowImgs();
    }
}

/*
 * Holds one lazily created reformer that builds a ConfirmOptionWrapper from a ConfirmOption. The
 * class given to setRefromerClass is created reflectively on the first newReformer call and reused
 * from then on.
 */
package com.obvono.biz.resource.buyconfirm.factory;

import com.obvono.biz.resource.buyconfirm.entity.ConfirmOption;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionWrapper;

public class ConfirmOptionFactory
{
    private static ConfirmOptionReformerInterface sReformerInterface;
    private static Class mReformerClass;

    public static ConfirmOptionReformerInterface newReformer()
    {
        if (sReformerInterface == null)
        {
            try
            {
                // A failed creation is only printed and returns null. The field stays null, so a
                // later call retries with whatever class is registered by then.
                sReformerInterface = (ConfirmOptionReformerInterface) mReformerClass.newInstance();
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
        return sReformerInterface;
    }

    public static void setRefromerClass(Class clazz)
    {
        mReformerClass = clazz;
    }

    public interface ConfirmOptionReformerInterface
    {
        public ConfirmOptionWrapper create(ConfirmOption confirmOption);
    }

}

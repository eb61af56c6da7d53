/*
 * Carries the index of the installment entry picked in HuabeiInstallmentFragment.
 */
package com.obvono.biz.pay.huabei;

public class HuabeiEvent {
    public int position ;
    public  HuabeiEvent(int position){
        this.position = position;
    }
}

/*
 * Base link of the leave-approval chain: each leader holds a day limit, a label set by its
 * subclass and an optional successor. handleRequest walks the links until one leader's limit
 * covers the worker's request.
 */
package com.obvono.android.test.designpattern.behavior_mode.chain;

abstract class Leader {

    private String position;
	
	/*责任链模式，需要包含一个后继者的引用*/
    private Leader successor;

	/*自己能够处理的事情*/
    private int holddayNum;

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    public void setSuccessor(Leader successor) {
        this.successor = successor;
    }

    public Leader(int holddayNum) {
        this.holddayNum = holddayNum;
    }

    public int getHolddayNum() {
        return holddayNum;
    }

    /**
     * The comparison is inclusive, so a request equal to the limit is approved here. If no leader
     * along the chain qualifies, the last leader prints a rejection using its own label, which is
     * why subclasses must set a position.
     */
    public void handleRequest(Worker worker) {
        if (worker.getHolddayNum() <= holddayNum) {/*如果自己能够处理的话调用自己的处理方法*/
            reply(worker);
        } else {
            if (successor != null) {/*不能处理则请求传递给下一个*/
                successor.handleRequest(worker);
            } else {
                System.out.println(position + "拒绝了你的请求");
            }
        }
    }

    /*职责的具体实现*/
    abstract void reply(Worker worker);
}

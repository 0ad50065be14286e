/*
 * Thread started by ThanksClickListener, which it keeps a reference to.
 */
package com.mt.mttt.share;

class ThanksThread extends Thread {

    final ThanksClickListener clickListener;
    
    ThanksThread(ThanksClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        super.run();
    }
}

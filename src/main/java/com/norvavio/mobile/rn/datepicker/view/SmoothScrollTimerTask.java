/*
 * Moves a LoopView's scroll position toward a target offset in steps, one per timer tick. Each run
 * adds about a tenth of the remaining distance to totalScrollY and sends message 1000. Once
 * nothing remains, it cancels the future and sends 3000.
 */
package com.norvavio.mobile.rn.datepicker.view;

import java.util.TimerTask;

final class SmoothScrollTimerTask extends TimerTask {
    final LoopView loopView;
    int realTotalOffset;
    int realOffset;
    int offset;

    SmoothScrollTimerTask(LoopView loopView, int offset) {
        this.loopView = loopView;
        this.offset = offset;
        // MAX_VALUE marks that run has not yet copied offset into realTotalOffset.
        realTotalOffset = Integer.MAX_VALUE;
        realOffset = 0;
    }

    @Override
    public final void run() {
        if (realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = offset;
        }
        //把要滚动的范围细分成10小份,按10小份单位来重绘
        realOffset = (int) (realTotalOffset * 0.1f);

        // Below 10 the tenth truncates to 0, so a step of ±1 keeps the scroll finishing; e.g. 5
        // remaining moves 1 per tick.
        if (realOffset == 0) {
            if (realTotalOffset < 0)
                realOffset = -1;
            else
                realOffset = 1;
        }
        if (Math.abs(realTotalOffset) <= 0) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(3000);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + realOffset;
            loopView.handler.sendEmptyMessage(1000);
            realTotalOffset = realTotalOffset - realOffset;
        }
    }
}

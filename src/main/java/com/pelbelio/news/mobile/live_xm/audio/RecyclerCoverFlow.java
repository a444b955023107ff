package com.pelbelio.news.mobile.live_xm.audio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView showing its items as a horizontal cover flow (CoverFlowLayoutManager) with one
 * centred; the centred card is drawn, and so touched, above its neighbours.
 */
public class RecyclerCoverFlow extends RecyclerView {

    private final CoverFlowLayoutManager layoutManager = new CoverFlowLayoutManager();

    public RecyclerCoverFlow(Context context) {
        this(context, null);
    }

    public RecyclerCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(layoutManager);
        setChildrenDrawingOrderEnabled(true);
    }

    /** The adapter position of the centred item. */
    public int getSelectedPos() {
        return layoutManager.getSelectedPos();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int centre = -1;
        for (int c = 0; c < childCount; c++) {
            if (getChildAdapterPosition(getChildAt(c)) == getSelectedPos()) {
                centre = c;
            }
        }
        // Left cards first, then the right ones from the far end inwards, the centred one last.
        return centre < 0 || i < centre ? i : centre + childCount - 1 - i;
    }
}

package com.rennenor.videochat.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ralvilin.android.util.UiUtils;
import com.ralvilin.cloud.objs.CloudObjLong;
import com.rennenor.videochat.R;
import com.rennenor.videochat.profile.AvatarStub;
import com.rennenor.videochat.ui.rooms.RoomsContract;

import java.util.List;

/**
 * A room row's participants: the first few avatars, overlapping, then "+n" for the others. In a
 * running conference the avatars get a ring, blue, or red when the conference is full.
 */
public class ParticipantsRowView extends View {

    private static final int MAX_AVATARS = 3;

    private final Drawable[] avatars = new Drawable[MAX_AVATARS];
    private final Long[] userIds = new Long[MAX_AVATARS];
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int shown;
    private int more;
    private boolean conference;
    // Raised on every setParticipants, so avatars loaded for an earlier row binding are dropped.
    private int generation;

    public ParticipantsRowView(Context context) {
        this(context, null);
    }

    public ParticipantsRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setColor(getResources().getColor(R.color.dark_gray));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * ids are the participants to show (conference or room members), count how many there are in
     * all. hasStory is shown by the row's own stories icon, not here.
     */
    public void setParticipants(RoomsContract.Presenter presenter, boolean conference, boolean full,
                                List<CloudObjLong> ids, int count, boolean hasStory) {
        final int current = ++generation;
        this.conference = conference;
        ringPaint.setColor(getResources().getColor(full ? R.color.shade_red : R.color.light_blue));
        shown = ids == null ? 0 : Math.min(MAX_AVATARS, ids.size());
        more = Math.max(0, count - shown);
        for (int i = 0; i < shown; i++) {
            final int slot = i;
            final Long userId = ids.get(i).getValue();
            // A slot keeps its picture while it shows the same user, so a redraw does not flash the stub.
            if (!userId.equals(userIds[i])) {
                userIds[i] = userId;
                avatars[i] = getResources().getDrawable(AvatarStub.getAvatarStub(userId).roomResourceId);
            }
            presenter.loadUserThumbnailAvatar(userId, (stub, bitmap) -> UiUtils.runOnUiThread(() -> {
                if (current != generation) return;
                avatars[slot] = bitmap != null ? new BitmapDrawable(getResources(), bitmap)
                        : getResources().getDrawable(stub.roomResourceId);
                invalidate();
            }));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = getHeight();
        int step = size * 3 / 4;
        float inset = ringPaint.getStrokeWidth() / 2;
        for (int i = 0; i < shown; i++) {
            int left = i * step;
            avatars[i].setBounds(left, 0, left + size, size);
            avatars[i].draw(canvas);
            if (conference) {
                canvas.drawCircle(left + size / 2f, size / 2f, size / 2f - inset, ringPaint);
            }
        }
        if (more > 0) {
            float x = shown == 0 ? 0 : (shown - 1) * step + size + inset * 4;
            float y = (size - textPaint.ascent() - textPaint.descent()) / 2;
            canvas.drawText("+" + more, x, y, textPaint);
        }
    }
}

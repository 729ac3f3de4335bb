/*
 * Shows avatar stubs as a scrolling strip of participant cells and tracks which single cell, if
 * any, is selected. It also enables or disables the profile view's submit control to match that
 * selection. init fills the strip and installs the tap listener that moves the highlight.
 * setPosition clears any highlight and scrolls to a stub, and getSelectedAvatarStub maps the
 * selected cell id back to a stub. The selection lives only in selectedId, which both the listener
 * and setPosition change.
 */
package com.rennenor.videochat.ui.profile;

import android.content.Context;
import android.util.AttributeSet;

import com.rennenor.videochat.profile.AvatarStub;
import com.rennenor.videochat.ui.room.presentation.ParticipantAssigner;
import com.rennenor.videochat.ui.room.presentation.ParticipantViewHolder;
import com.rennenor.videochat.ui.room.presentation.ParticipantsView;

import java.util.ArrayList;
import java.util.List;

public class AvatarStubsView extends ParticipantsView {

    /**
     * Id of the highlighted cell, or null when no cell is highlighted; ids are the list positions
     * created in init, not stub ids.
     */
    private Long selectedId;

    public AvatarStubsView(Context context) {
        super(context);
    }

    public AvatarStubsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarStubsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AvatarStub getSelectedAvatarStub() {
        if (selectedId == null)
            return null;
        return AvatarStub.getAvatarStubById(selectedId);
    }

    void setPosition(AvatarStub avatarStub) {
        if (selectedId != null) {
            update(new ParticipantAssigner() {
                @Override
                public Long getUserId() {
                    return selectedId;
                }

                @Override
                public void assign(ParticipantViewHolder holder) {
                    holder.setParticipantSelected(false);
                }
            });
            selectedId = null;

        }
        // Scrolls without animation to the middle of the strip. With five stub values, count is 4
        // and the strip holds 40 cells, so a stub with id 2 lands on cell 4*5+2 = 22.
        setCurrentItem((AvatarStub.values().length - 1) * 5 + (int) avatarStub.getAvatarStubId(), false);
    }

    void init(ProfileContract.View view) {

        List<ParticipantAssigner> stubs = new ArrayList<>();
        // The last stub value is left out of each run, and the list holds ten runs of count cells,
        // so the position setPosition picks, count*5, sits at the list's midpoint.
        int count = AvatarStub.values().length - 1;
        for (int i = 0; i < count * 10; i++) {
            Long id = (long) i;

            final AvatarStub stub = AvatarStub.getAvatarStub(id);

            ParticipantAssigner assigner = new ParticipantAssigner() {
                @Override
                public Long getUserId() {
                    return id;
                }

                @Override
                public void assign(ParticipantViewHolder holder) {
                    holder.showAvatarStub(stub.bigResourceId);
                }
            };
            stubs.add(assigner);
        }
        assign(stubs, 0);


        setListener((id) -> {

            // The old highlight is always cleared first. Tapping the highlighted cell again
            // deselects it and disables submit, while tapping another cell moves the highlight
            // there and enables submit.
            if (selectedId != null) {
                update(new ParticipantAssigner() {
                    @Override
                    public Long getUserId() {
                        return selectedId;
                    }

                    @Override
                    public void assign(ParticipantViewHolder holder) {
                        holder.setParticipantSelected(false);
                    }
                });
            }

            if (!id.equals(selectedId)) {
                selectedId = id;
                update(new ParticipantAssigner() {
                    @Override
                    public Long getUserId() {
                        return id;
                    }

                    @Override
                    public void assign(ParticipantViewHolder holder) {
                        holder.setParticipantSelected(true);
                    }
                });
                view.setProfileSelectAvatarStubSubmitEnabled(true);
            } else {
                selectedId = null;
                view.setProfileSelectAvatarStubSubmitEnabled(false);
            }


        });
    }

}

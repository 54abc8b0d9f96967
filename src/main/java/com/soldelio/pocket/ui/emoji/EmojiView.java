/*
 * Face panel that builds its page list as an EmojiRecyclerView, passing this panel in as the
 * selection listener.
 */
package com.soldelio.pocket.ui.emoji;

import com.soldelio.pocket.ui.face.FacePanelView;
import com.soldelio.pocket.ui.face.FaceRecyclerView;

public class EmojiView extends FacePanelView {

  @Override
  public final FaceRecyclerView createFaceRecyclerView() {
    return new EmojiRecyclerView(getContext(), this);
  }

  protected EmojiView() {
    super(null);
  }
}

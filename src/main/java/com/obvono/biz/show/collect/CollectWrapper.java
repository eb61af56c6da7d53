/*
 * Wraps one Box, Designer or Title as a grid entity, so that a single grid list can hold all three
 * kinds. Each one-argument constructor fills only its own field and leaves the other two null. The
 * getters return the fields as stored, and getGridOption exposes the inherited option.
 */
package com.obvono.biz.show.collect;

import android.support.annotation.Keep;

import com.obvono.biz.show.common.entity.Box;
import com.obvono.biz.show.common.entity.Designer;
import com.obvono.biz.show.common.entity.Title;
import com.obvono.lib.widget.recyclerview.entity.ZZGridEntity;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

@Keep
public class CollectWrapper extends ZZGridEntity implements Box.BoxProvider, Designer.DesignerProvider, Title.TitleProvider {
  public Box      mBox;
  public Designer mDesigner;
  public Title    mTitle;

  public CollectWrapper(Box box) {
    mBox = box;
  }

  public CollectWrapper(Designer designer) {
    mDesigner = designer;
  }

  public CollectWrapper(Title title) {
    mTitle = title;
  }

  public CollectWrapper() {
  }

  @Override
  public Designer getDesigner() {
    return mDesigner;
  }

  @Override
  public Title getTitle() {
    return mTitle;
  }

  @Override
  public Box getBox() {
    return mBox;
  }

  @Override
  public ZZGridOption getGridOption() {
    return option;
  }
}

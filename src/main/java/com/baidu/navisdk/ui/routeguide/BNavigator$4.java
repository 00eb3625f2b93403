package com.baidu.navisdk.ui.routeguide;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.commontool.BNDayNightChangedObserver;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;

class BNavigator$4
  implements BNDayNightChangedObserver
{
  final BNavigator navigator;
  
  BNavigator$4(BNavigator navigator) {
    this.navigator = navigator;
  }
  
  public void update(BNSubject o, int type, int event, Object arg)
  {
    // applies the new style mode to the map; events 2 and 3 switch the navigator's flag on or off
    if (type == 1)
    {
      // The raw event code is passed unchanged as the style mode, before any flag change.
      BNMapController.getInstance().setStyleMode(event);
      if (2 == event) {
        BNavigator.access$5000(this.navigator, true);
      }
    }
    else
    {
      return;
    }
    // Reached only when type is 1, because every other type returns above, so event 3 clears the
    // flag only after the style mode has been applied.
    if (3 == event) {
      BNavigator.access$5000(this.navigator, false);
    }
  }
}

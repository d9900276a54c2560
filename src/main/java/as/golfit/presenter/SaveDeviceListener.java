/*
 * On bind confirmation, builds a selected BoundDevice from the view's "blename" and "bleadrr" data
 * and the manager's deviceType. It stores the device through saveDevice and publishes it to
 * BindApp, then closes the progress dialog and exits the view.
 */
package as.golfit.presenter;

import as.baselibray.ui.dialog.SweetAlertDialog;
import as.golfit.application.BindApp;
import as.golfit.dao.dbentity.BoundDevice;

class SaveDeviceListener implements SweetAlertDialog.OnSweetClickListener {
    final BleHandler handler;
    SaveDeviceListener(BleHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        BoundDevice boundDevice = new BoundDevice();
        boundDevice.setSelected(true);
        String str = (String) this.handler.deviceManager.viewCallback.GetParentData("blename");
        // Strips a leading "Golfit_", so "Golfit_X1" is stored as "X1"; names without the prefix
        // at position 0 are kept whole.
        if (str.indexOf("Golfit_")==0)
            str = str.substring("Golfit_".length(),str.length());
        boundDevice.setName(str);
        boundDevice.setAddress((String) this.handler.deviceManager.viewCallback.GetParentData("bleadrr"));
        boundDevice.setState(1);
        boundDevice.setDeviceType(this.handler.deviceManager.deviceType);
        this.handler.deviceManager.saveDevice(boundDevice);
        BindApp.setBoundDevice(boundDevice);
        this.handler.deviceManager.progressDialog.closeProgressDiag();
        this.handler.deviceManager.viewCallback.View_Exit();
    }
}

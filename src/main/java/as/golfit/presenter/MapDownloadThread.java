package as.golfit.presenter;

import as.golfit.config.Config;

/** Downloads the course map file from the update server, then asks to send it (no map there: nothing to update). */
class MapDownloadThread extends Thread{
	final MapUpdater owner;
	MapDownloadThread(MapUpdater pOwner){
		owner=pOwner;
	}
	@Override
	public void run() {
		super.run();
		final String[] filename=new String[2];
		final int result=owner.downloader.download(Config.updateServer(owner.context)+"g01_map.bin", 0, filename, true);
		if(result>=0||result==-10){
			owner.totalBytes=Math.max(result, 0);
			owner.handler.post(new Runnable() {
				@Override
				public void run() {
					owner.onConfirmResult(result>=0, filename[0]);
				}
			});
		}else{
			owner.handler.sendEmptyMessage(4097);
		}
	}
}

/*
 * Process-wide registry keyed by an observer id, holding at most one ResultListener, the latest
 * DownloadInfo and an optional tag per id. Storing info through updateInfo or setState triggers
 * dispatchState, which hands the info to the id's listener. When no listener is registered and the
 * state is SUCCESS, it casts the id to a String path and starts a background thread running
 * DownloadStateUpdater. The maps are plain HashMaps with no locking here.
 */
package com.renvozo.net;

import com.renvozo.net.request.ResultListener;
import com.mt.mttt.util.Logger;

import java.util.HashMap;

public class DownloadManager {
	private static volatile DownloadManager instance;
	private HashMap<Object, ResultListener> listeners = new HashMap<Object, ResultListener>();
	private HashMap<Object, DownloadInfo> infos = new HashMap<Object, DownloadInfo>();
	HashMap<Object, Object> tags = new HashMap<Object, Object>();

	private DownloadManager() {
	}

	/**
	 * Double-checked locking; the volatile field makes the constructed instance visible to other
	 * threads.
	 */
	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}

	private void putInfo(DownloadInfo info, Object observerId) {
		infos.put(observerId, info);
	}

	/**
	 * The first listener for an id wins; later calls are ignored until removeListener clears that
	 * id.
	 */
	public void addListener(ResultListener downloadObserver, Object observerId) {
		if (!listeners.containsKey(observerId)) {
			listeners.put(observerId, downloadObserver);
		}
	}

	public void updateInfo(DownloadInfo info, Object observerId) {
		putInfo(info, observerId);
		notifyObserver(observerId);
	}

	/**
	 * With no info for the id, a FAILURE info is stored and dispatched whatever state was passed.
	 * Otherwise a state equal to the stored one causes no dispatch.
	 */
	public void setState(DownloadStatus state, Object observerId) {
		ChunkedLogger.logDebug("DownloadManager", "[setState] observerId = " + observerId + " state=" + state);
		DownloadInfo info = infos.get(observerId);
		if (info == null) {

			info = new DownloadInfo(DownloadStatus.FAILURE);
			putInfo(info, observerId);
			notifyObserver(observerId);

		} else if (info.state != state) {

			info.state = state;
			putInfo(info, observerId);
			notifyObserver(observerId);
		}
	}

	/**
	 * Removes by id only; the listener argument is not compared.
	 */
	public void removeListener(ResultListener downloadObserver, Object observerId) {
		listeners.remove(observerId);
	}

	public void removeInfo(Object observerId) {
		infos.remove(observerId);
	}

	/**
	 * @param observerId
	 *            observerId(资源路径)
	 * @param tag
	 *            与该 observerId 关联的附加对象，已存在时不覆盖
	 */
	public void addTag(Object observerId, Object tag) {
		if (!tags.containsKey(observerId)) {
			tags.put(observerId, tag);
		}
	}

	/**
	 * 在新线程中异步解压
	 *
	 * @param zipPath
	 *            压缩包路径
	 */
	protected void unzipMaterial(String zipPath) {
		Logger.info("unZipMaterialResouce ============= zipPath = " + zipPath);
		new Thread(new DownloadStateUpdater(this, zipPath)).start();
	}

	public void dispatchState(Object observerId) {
		try {
			ResultListener listener = listeners.get(observerId);
			if (listener != null) {
				listener.onResult(getInfo(observerId));

			} else {
				// 没有监听者时，下载成功后直接解压
				DownloadInfo info = getInfo(observerId);
				if (info != null && info.state == DownloadStatus.SUCCESS) {
					unzipMaterial((String) observerId);
				}
			}
		} catch (Exception e) {
		}
	}

	public ResultListener getListener(Object o) {
		return listeners.get(o);
	}

	public DownloadInfo getInfo(Object o) {
		return infos.get(o);
	}

	public void notifyObserver(Object observerId) {
		dispatchState(observerId);
	}

}

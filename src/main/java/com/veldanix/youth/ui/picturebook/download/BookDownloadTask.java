/*
 * Drives picture-book downloads as Aria download groups, one group per book, with the group alias
 * holding the book id as a decimal string. start and stop are user actions, throttled to one per
 * second. Aria callbacks arrive through the two listener proxies and, via the alias, become
 * OnDownloadListener events and progress rows in PictureBookDb. The constructor registers with
 * Aria, and onDestroy must unregister.
 */
package com.veldanix.youth.ui.picturebook.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadGroupEntity;
import com.arialyy.aria.core.download.DownloadGroupTarget;
import com.arialyy.aria.core.download.DownloadGroupTask;
import com.veldanix.youth.App;
import com.veldanix.youth.model.entity.reading.PictureBook;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookDownloadTask implements DownloadTask {
	private Context mContext;
	/**
	 * Books passed to start in this instance, keyed by id; stop only acts on ids found here, and
	 * taskComplete looks the book up here to clear its record.
	 */
	private Map<Integer, PictureBook> mRecords;
	private PictureBookDb mDb;
	private OnDownloadListener mOnDownloadListener;
	/**
	 * Bound to the main looper, so the throttle toast is shown on the UI thread.
	 */
	private Handler mHandler;
	public static final long TIME_INTERVAL = 1000;
	/**
	 * Time of the last accepted start or stop; it starts at 0, so the first call is accepted.
	 */
	private long mLastTime;
	private Toast mToast;
	
	public BookDownloadTask(Context context){
		mRecords = new HashMap<>();
		mHandler = new Handler(Looper.getMainLooper());
		mDb = PictureBookDb.getInstance(context);
		mContext = context;
		// Registration comes before the group queries below; onDestroy undoes it.
		Aria.download(this).register();
		//清理已完成的下载记录
		List<DownloadGroupEntity> groupEntities = Aria.download(this).getGroupTaskList();
		if(groupEntities != null) {
			for(DownloadGroupEntity entity : groupEntities){
				// A group counts as finished if it is flagged complete or at 100 percent, and only
				// such groups lose their Aria record here.
				if(entity.isComplete() || entity.getPercent() == 100){
					Aria.download(this).loadGroup(entity).removeRecord();
				}
			}
		}
	}
	
	public void onDestroy(){
		Aria.download(this).unRegister();
	}

	@Override
	public void setDownloadListener(OnDownloadListener listener) {
		mOnDownloadListener = listener;
	}

	public void checkCompleteDownload(PictureBook book){
		if(book == null){
			return;
		}
		List<DownloadGroupEntity> groupEntities = Aria.download(this).getGroupTaskList();
		if(groupEntities != null) {
			for(DownloadGroupEntity entity : groupEntities){
				// The alias is parsed as an int and unboxed for the comparison, so a non-numeric
				// alias throws NumberFormatException; only the first match is removed.
				if(Integer.valueOf(entity.getAlias()) == book.getId()){
					Aria.download(this).loadGroup(entity).removeRecord();
					break;
				}
			}
		}
	}

	public void checkUnCompleteDownload(PictureBook book){
		if(book == null){
			return;
		}
		List<DownloadGroupEntity> groupEntities = Aria.download(this).getGroupTaskList();
		if(groupEntities != null) {
			for(DownloadGroupEntity entity : groupEntities){
				if(Integer.valueOf(entity.getAlias()) == book.getId()){
					Aria.download(this).loadGroup(entity).removeRecord();
					break;
				}
			}
		}
	}

	/**
	 * Returns false and stamps the time when at least TIME_INTERVAL ms have passed; otherwise it
	 * replaces any pending toast and returns true without moving mLastTime. Example: after a call
	 * accepted at 5000, a call at 5600 is rejected (600 < 1000) and one at 6000 is accepted.
	 */
	private boolean isTooQuick(){
		if(System.currentTimeMillis() - mLastTime >= TIME_INTERVAL){
			mLastTime = System.currentTimeMillis();
			return false;
		}
		if(mToast != null){
			mToast.cancel();
		}
		mToast = Toast.makeText(App.getContext(), "你操作太频繁了,等一下吧", Toast.LENGTH_SHORT);

		mHandler.postDelayed(()->{
			mToast.show();
		},100);
		return true;
	}
	
	@Override
	public boolean start(PictureBook book) {
		// Throttling runs before the null check, so a null book is also rejected with a toast when
		// calls come too quickly.
		if(isTooQuick()){
			return false;
		}
		if(book == null){
			return false;
		}
		
		//保存任务			
		mRecords.put(book.getId(), book);
		
		// The book is recorded before this check, so a book with no items is reported complete at
		// once but stays in mRecords; the listener must already be set here.
		if(book.getItems() == null || book.getItems().isEmpty()){
			mOnDownloadListener.complete(book.getId());
			return false;
		}
		
		List<String> urls = PictureBookCheck.getInstance().getBookResource(book);
		if(urls == null || urls.isEmpty()){
			return false;
		}
		// An existing group for the same URL list decides the path: a running group only has its
		// percent reported, and an idle known group is reset and restarted at 0 percent or resumed
		// at any other percent.
		DownloadGroupEntity groupEntity = Aria.download(this).getDownloadGroupEntity(urls);
		if(groupEntity != null){
			DownloadGroupTarget group = Aria.download(this).loadGroup(groupEntity);
			if(group.isRunning()){
				mOnDownloadListener.progress(book.getId(), group.getPercent());
			}else if(group.taskExists()){
				group.unknownSize();
				if(group.getPercent() == 0){
					group.resetState();
					group.reStart();
				}else{
					group.start();
				}
			}else{
				Aria.download(this).loadGroup(urls)
					.unknownSize().setGroupAlias(String.valueOf(book.getId()))
					.setDirPath(PictureBookCheck.getInstance().getSaveBookAndCreateDir(book.getId())
					.getAbsolutePath()).start();
			}
		}else{
			// Only this branch writes the initial database row, with progress 0 and the URL count.
			Aria.download(this).loadGroup(urls)
				.unknownSize().setGroupAlias(String.valueOf(book.getId()))
				.setDirPath(PictureBookCheck.getInstance().getSaveBookAndCreateDir(book.getId())
				.getAbsolutePath()).start();
			PictureBookDb.getInstance(mContext).saveOrUpdate(book, 0, urls.size());
		}
		
		return true;
	}

	/**
	 * Rebuilds the group from the book's URLs with the same alias and directory as start, removes
	 * its Aria record and forgets the book; a null book, such as one not started in this instance,
	 * is ignored.
	 */
	private void deleteRecord(PictureBook book) {
		if(book == null){
			return;
		}
		List<String> urls = PictureBookCheck.getInstance().getBookResource(book);
		Aria.download(this).loadGroup(urls)
				.unknownSize().setGroupAlias(String.valueOf(book.getId()))
				.setDirPath(PictureBookCheck.getInstance().getSaveBookAndCreateDir(book.getId())
				.getAbsolutePath()).removeRecord();
		mRecords.remove(book.getId());
	}
	
	@Override
	public void stop(PictureBook book) {
		if(isTooQuick()){
			return;
		}
		if(book == null){
			return;
		}

		// Only books started through this instance are stopped; the stored record's URL list
		// identifies the group.
		PictureBook record = mRecords.get(book.getId());
		if(record != null){
			List<String> urls = PictureBookCheck.getInstance().getBookResource(record);
			if(urls == null || urls.isEmpty()){
				return;
			}
			Aria.download(this).loadGroup(urls).stop();
		}
	}

	/**
	 * True as soon as any group is not flagged complete; a null or empty list gives false.
	 */
	public boolean hasDownloadTask(){
		List<DownloadGroupEntity> groupEntities = Aria.download(this).getGroupTaskList();
		if(groupEntities == null){
			return false;
		}
		boolean hasTask = false;
		for(DownloadGroupEntity entity : groupEntities){
			if(!entity.isComplete()){
				hasTask = true;
				break;
			}
		}
		return hasTask;
	}
	
	@Override
	public void stopAll() {
		Aria.download(this).stopAllTask();
	}

	/**
	 * Waiting, pre-start, stop, sub-task stop and cancel each reach the listener as a stop event
	 * for the book id parsed from the group alias.
	 */
	void taskWait(DownloadGroupTask task) {
		if(mOnDownloadListener != null){
			mOnDownloadListener.stop(Integer.valueOf(task.getEntity().getAlias()));
		}
	}

	protected void onTaskPre(DownloadGroupTask task) {
		//初始化时候回调
		if(mOnDownloadListener != null){
			mOnDownloadListener.stop(Integer.valueOf(task.getEntity().getAlias()));
		}
	}
	
	void taskStart(DownloadGroupTask task) {
		if(mOnDownloadListener != null){
			mOnDownloadListener.start(Integer.valueOf(task.getEntity().getAlias()));
		}
	}

	protected void running(DownloadGroupTask task) {
		// Progress goes to the listener only when one is set, but it is written to the database
		// every time.
		int id = Integer.valueOf(task.getEntity().getAlias());
		
		if(mOnDownloadListener != null){
			mOnDownloadListener.progress(id, task.getPercent());
		}
		PictureBookDb.getInstance(mContext).update(id, task.getPercent());
	}

	void taskResume(DownloadGroupTask task) {
		// 任务恢复
		if(mOnDownloadListener != null){
			mOnDownloadListener.start(Integer.valueOf(task.getEntity().getAlias()));
		}
	}

	void taskStop(DownloadGroupTask task) {
		// 任务停止
		if(mOnDownloadListener != null){
			mOnDownloadListener.stop(Integer.valueOf(task.getEntity().getAlias()));
		}
	}

	void subTaskStop(DownloadGroupTask task,DownloadEntity entity) {
		if(mOnDownloadListener != null){
			mOnDownloadListener.stop(Integer.valueOf(task.getEntity().getAlias()));
		}
	}

	void taskCancel(DownloadGroupTask task) {
		// 任务已经取消
		if(mOnDownloadListener != null){
			mOnDownloadListener.stop(Integer.valueOf(task.getEntity().getAlias()));
		}
		// The cancelled group's Aria record is removed after the listener is told.
		Aria.download(this).loadGroup(task.getEntity()).removeRecord();
	}

	void taskFail(DownloadGroupTask task) {
		// 任务下载失败
		if(mOnDownloadListener != null){
			// When the task or its entity is missing, -1 is passed in place of a book id.
			if(task != null && task.getEntity() != null){
				mOnDownloadListener.failure(Integer.valueOf(task.getEntity().getAlias()),"任务下载失败,稍后重试");
			}else{
				mOnDownloadListener.failure(-1,"任务下载失败");
			}
		}
	}


	void subTaskFail(DownloadGroupTask task,DownloadEntity entity) {
		if(mOnDownloadListener != null){
			if(task != null && task.getEntity() != null){
				mOnDownloadListener.failure(Integer.valueOf(task.getEntity().getAlias()),"任务下载失败，稍后重试[2]");
			}else{
				mOnDownloadListener.failure(-1,"任务下载失败[2]");
			}
		}
	}

	void taskComplete(DownloadGroupTask task) {
		// Stores 100 percent in the database, then clears the Aria record only if the book is
		// still in mRecords; a group started by an earlier instance keeps its record until
		// checkCompleteDownload or the constructor's cleanup removes it.
		int id = Integer.valueOf(task.getEntity().getAlias());
		if(mOnDownloadListener != null){
			mOnDownloadListener.complete(id);
		}
		PictureBookDb.getInstance(mContext).update(id, 100);
		deleteRecord(mRecords.get(id));
	}


}

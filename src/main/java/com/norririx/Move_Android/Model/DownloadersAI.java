/*
 * Builds lists of FileState entries for download screens from one of two stores. The one-argument
 * constructor creates a Dao, which only getFileStatesList reads. The two-argument constructor
 * takes a FileDao, which both video methods read. Each method call replaces fileStateList with a
 * new list and returns it.
 */
package com.norririx.Move_Android.Model;

import android.content.Context;

import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Download.FileDao;

import java.util.ArrayList;

public class DownloadersAI {
	private ArrayList<FileState> fileStateList;
	private Dao dao;
	private FileDao fileDao;
	private Context context;

	/**
	 * fileDao stays null here, so the video methods need an instance made with the other
	 * constructor.
	 */
	public DownloadersAI(Context context) {
		this.context = context;
		dao = new Dao(this.context);
	}

	/**
	 * dao stays null here, so getFileStatesList needs an instance made with the one-argument
	 * constructor.
	 */
	public DownloadersAI(Context context, FileDao fileDao) {
		this.context = context;
		this.fileDao = fileDao;
	}

	/**
	 * 返回由传入的资源状态对象和数据库中的下载状态组成的列表
	 */
	public ArrayList<FileState> getFileStatesList(FileState fileState) {
		fileStateList = new ArrayList<FileState>();
		try {
			fileStateList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The passed entry goes first, ahead of every row read from the Dao.
		fileStateList.add(fileState);

		/**
		 * 获取对象
		 */
		fileStateList.addAll(dao.NewgetFileState(0, 4, 4));
		return fileStateList;
	}

	/**
	 * 获取视频下载列表
	 */
	public ArrayList<FileState> getFileStatesListVeido(FileState fileState) {
		fileStateList = new ArrayList<FileState>();
		try {
			fileStateList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Results come straight from FileDao, and the passed argument is not added to the list.
		fileStateList.addAll(fileDao.NewgetFileState(0, 2, 4));
		return fileStateList;
	}

	public ArrayList<FileState> getFileStatesListVeidoHistory(FileState fileState) {
		fileStateList = new ArrayList<FileState>();
		try {
			fileStateList.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Uses the two-argument FileDao query, unlike the three-argument one in
		// getFileStatesListVeido.
		fileStateList.addAll(fileDao.NewgetFileState(0, 4));
		return fileStateList;
	}

}

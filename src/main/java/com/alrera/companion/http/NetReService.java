package com.alrera.companion.http;

import com.alrera.companion.bean.Location;

public interface NetReService {

	/**
	 *  注册
	 *  @param account 用户电话号
	 *  @param password 密码
	 *  @param mname 名字
	 *  @param sex 性别
	 * */
	public boolean register(String account,String password,String mname,String sex);
	/** 
	 * 登录
	 * 	@param account 用户电话号
	 *  @param password 密码
	 * */
	public boolean login(String account,String password);
	/** 
	 * 修改密码
	 * 	@param account 用户电话号
	 *  @param password 新密码
	 * */
	public boolean updatePassword(String account,String password);
	/** 
	 * 修改位置
	 * 	@param account 用户电话号
	 *  @param type 手机类型
	 *  @param latitude  纬度
	 *  @param longitude  经度
	 *  @param phone  电话
	 *  @param addr  地址
	 *  @param operatortime  操作时间
	 * */
	public boolean updateLocationData(String account,String type
			,String latitude,String longitude,String phone,String addr,String operatortime);
	/** 
	 * 检查电话是否存在
	 * 	@param account 用户电话号
	 * */
	public boolean checkMobileisExist(String account);
	/** 
	 * 获取当前用户的位置信息
	 * 	@param account 用户电话号
	 * */
	public Location getNewLocation(String account);
}

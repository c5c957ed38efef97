/*
 * Holds shared string constants: a default tenant code plus cache-key fragments used by login
 * control to track failure counts, lock time, record time and lock deadlines.
 */
package cn.com.qj.bff.controller.constants;

public  class CommonConstant {

  //默认网点
  public  static final String DEFAULT_TENANTCODE = "568457092274532359";
  //登录控制 存缓存Key 红点
  public static final String DD_FALG_SETTING_KEY = "DdFalgSetting-key";
  // 登录失败 次数
  public static final String DEFAULT_NUM_EXPRESS = "-login_default_num_express-login_default_num_express";
  // 锁定时间
  public static final String DEFAULT_LOCK_TIME = "-login_default_lock_time-login_default_lock_time";
  // 记录时间
  public static final String DEFAULT_RECORD_TIME = "-login_default_time_express-login_default_time_express";

  /**
   * Login-count key fragment; like the fragments above, it begins with a hyphen.
   */
  public static final String LOGIN_NUM = "-loginNum";

  //记录锁定截止时间
  public static final String LOGI_LOCK_KEY = "-loginLockKey";

}

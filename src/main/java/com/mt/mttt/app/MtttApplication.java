package com.mt.mttt.app;

/**
 * 类描述：应用的application类
 */
public class MtttApplication extends BaseApplication {

}

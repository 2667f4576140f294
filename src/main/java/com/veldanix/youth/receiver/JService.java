/*
 * Subclasses the JPush common service, adding and overriding nothing.
 */
package com.veldanix.youth.receiver;

import cn.jpush.android.service.JCommonService;

public class JService extends JCommonService {

}

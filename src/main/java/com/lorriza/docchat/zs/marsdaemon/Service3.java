package com.lorriza.docchat.zs.marsdaemon;

/**
 * 主进程里的常驻服务，由 Receiver1 拉起，拉起时主进程随之恢复
 */
public class Service3 extends Service1 {
}

package com.lorriza.docchat.zs.marsdaemon;

/**
 * 守护进程 :process2 里的常驻服务
 */
public class Service2 extends Service1 {
}

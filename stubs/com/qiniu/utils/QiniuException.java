// Stand-in for Qiniu's old upload API, com.qiniu.utils.QiniuException: why an upload failed.
package com.qiniu.utils;

public class QiniuException extends Exception {

    public QiniuException(String message) {
        super(message);
    }

    public static QiniuException fileNotFound(String name) {
        return new QiniuException("文件不存在: " + name);
    }
}

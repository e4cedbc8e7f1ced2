// Stand-in for Qiniu's old upload API, com.qiniu.io.PutExtra: extra upload parameters (none used).
package com.qiniu.io;

public class PutExtra {
}

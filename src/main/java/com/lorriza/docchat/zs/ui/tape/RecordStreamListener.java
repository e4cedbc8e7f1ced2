package com.lorriza.docchat.zs.ui.tape;

/**
 * Callback that receives recorded audio bytes in chunks.
 */
public interface RecordStreamListener {
    /**
     * recordOfByte 返回录音的流数据
     * @param arg  data of audioData
     * @param begin  start of audioData
     * @param end  end of audioData
     */
    public void recordOfByte(byte[] arg, int begin, int end);
}

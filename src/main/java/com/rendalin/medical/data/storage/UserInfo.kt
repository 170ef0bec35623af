package com.rendalin.medical.data.storage

class UserInfo {
    init {
        // The native library is loaded only when an instance is created; calling process before
        // that may fail to link.
        System.loadLibrary("storage");
    }

    companion object {
        @JvmStatic
        external fun helloFuckingBitch(buffer: ByteArray?, read: Boolean) : ByteArray

        fun process(buffer: ByteArray?, read: Boolean) : ByteArray {
            return helloFuckingBitch(buffer, read);
        }
    }
}

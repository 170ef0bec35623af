package com.rendalin.medical.data.storage

class UserInfo {
    companion object {
        init {
            // Loaded with the companion, so the library is linked before process first runs.
            System.loadLibrary("storage");
        }

        @JvmStatic
        external fun helloFuckingBitch(buffer: ByteArray?, read: Boolean) : ByteArray

        fun process(buffer: ByteArray?, read: Boolean) : ByteArray {
            return helloFuckingBitch(buffer, read);
        }
    }
}

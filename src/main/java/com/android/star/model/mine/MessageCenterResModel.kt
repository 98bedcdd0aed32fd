/*
 * A message-center entry that can be passed between Android components as a Parcelable. It carries
 * message data plus three UI flags (selection, edit and delete-edit state). writeToParcel writes
 * every field in one fixed order, and the nested Creator rebuilds the object by reading them back
 * in that same order. The companion exposes that Creator as CREATOR, which is the field Android
 * looks up to unmarshal the type.
 */
package com.android.star.model.mine

import android.os.Parcel
import android.os.Parcelable

data class MessageCenterResModel(var isSelect: Boolean = false,
                                 var isEditor: Boolean = false,
                                 var isDeleteEditor: Boolean = false,
                                 var messageType: String? = null,
                                 var appType: String? = null,
                                 var readFlag: String? = null,
                                 var id: Int = 0, var commodityId: Int = 0,
                                 var communityId: Int = 0, var purchaseId: Int = 0,
                                 var title: String? = null, var link: String? = null,
                                 var userId: Int = 0, var content: String? = null,
                                 var status: String? = null, var deviceToken: String? = null,
                                 var sendTime: String? = null) : Parcelable {

    //序列化过程：由writeToParcel方法完成
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Parcel has no boolean write here, so each flag is stored as an int, 1 or 0; reading
        // treats any non-zero value as true.
        parcel.writeInt(if (isSelect) 1 else 0)
        parcel.writeInt(if (isEditor) 1 else 0)
        parcel.writeInt(if (isDeleteEditor) 1 else 0)
        // Writes must stay in the same sequence as the reads in createFromParcel; swapping two
        // writes of the same kind silently swaps their values.
        parcel.writeString(messageType)
        parcel.writeString(appType)
        parcel.writeString(readFlag)
        parcel.writeInt(id)
        parcel.writeInt(commodityId)
        parcel.writeInt(communityId)
        parcel.writeInt(purchaseId)
        parcel.writeString(title)
        parcel.writeString(link)
        parcel.writeInt(userId)
        parcel.writeString(content)
        parcel.writeString(status)
        parcel.writeString(deviceToken)
        parcel.writeString(sendTime)
    }

    //内容接口描述，默认返回0即可
    override fun describeContents(): Int {
        // No flag bits are set, because no field holds a file descriptor.
        return 0
    }

    //反序列化:称之为反序列化器 固定写法
    class Creator : Parcelable.Creator<MessageCenterResModel> {
        override fun createFromParcel(parcel: Parcel): MessageCenterResModel {
            // Reads are positional constructor arguments, so each one lands in the matching
            // parameter: the first three ints become the flags and the fourth value read is
            // messageType.
            return MessageCenterResModel(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        /**
         * Returns a null-filled array of the requested size, as the Parcelable array contract
         * expects.
         */
        override fun newArray(size: Int): Array<MessageCenterResModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageCenterResModel> = Creator()
    }
}

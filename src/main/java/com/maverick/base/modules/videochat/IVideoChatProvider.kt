package com.maverick.base.modules.videochat

import com.alibaba.android.arouter.facade.template.IProvider

/** Video chat service of the room (ARouter provider, see VideoChatModule). */
interface IVideoChatProvider : IProvider

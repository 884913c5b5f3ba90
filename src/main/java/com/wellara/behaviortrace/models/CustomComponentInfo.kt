package com.wellara.behaviortrace.models

import androidx.annotation.Keep

/**
 * 自定义组件（业务自己声明生命周期的场景）
 */
@Keep
class CustomComponentInfo

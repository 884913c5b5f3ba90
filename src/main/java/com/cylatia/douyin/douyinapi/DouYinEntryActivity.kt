/*
 * Receives the result of a Douyin authorization through the SDK intent. It then either stores only
 * the auth code in DouYinSession, or exchanges the code for an access token and then fetches the
 * user's profile. Control runs from onCreate through handleIntent to onResp or onErrorIntent, then
 * through requestAccessToken and requestUserInfo. Every failure path along the way calls
 * DouYinSession.clear() and finishes the activity. The network callbacks can run off the main
 * thread, so finishing always goes through finishOnUiThread.
 */
package com.cylatia.douyin.douyinapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.common.login.DouYinSession
import app.common.login.ResponseBodyReader
import app.common.MetaDataUtils
import app.common.JsonUtils as JsonUtil
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.cylatia.douyin.DouYinAccessBean
import com.cylatia.douyin.DouYinUserInfoBean
import com.wellara.core.network.IKNetworkManager
import com.wellara.core.network.model.BaseRequest
import com.wellara.core.network.model.BaseResponse
import com.quavatro.ingkee.logger.IKLog
import java.io.IOException
import java.util.HashMap
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class DouYinEntryActivity  : AppCompatActivity(), IApiEventHandler {
    /**
     * Stays null until onCreate creates it. It is kept only so the intent can be handed to it.
     */
    private var api: DouYinOpenApi? = null

    /**
     * Responses of any type other than 2 do nothing here, so the activity stays open for them.
     */
    override fun onResp(baseResp: BaseResp) {

        // type 2 is the authorization response
        if (baseResp.type == 2) {
            // An unchecked cast: the code assumes that type 2 always arrives as an
            // Authorization.Response.
            val response: Authorization.Response = baseResp as Authorization.Response
            if (response.isSuccess()) {
                IKLog.d(
                    "DouYin",
                    "抖音授权登录成功,authCode====>" + response.authCode + " 授权域=====>" + response.grantedPermissions
                )
                // When the session is waiting only for a code, the code is stored and no network
                // call is made; otherwise the token exchange starts.
                if (DouYinSession.isWaitingForAuthCode()) {
                    //不需要访问抖音的Token和用户信息
                    val authCode = response.authCode

                    DouYinSession.saveAuthCode(authCode)
                    finishOnUiThread()
                } else {
                    //需要获取抖音的Token和用户信息
                    val authCode = response.authCode

                    //1.获取AccessToken
                    requestAccessToken(authCode)
                }
            } else {
                // Error code -2 only adds a cancellation log line; both cancelled and other failed
                // authorizations clear the session the same way.
                if (baseResp.errorCode == -2)
                    IKLog.d("DouYin", "抖音授权登录失败，用户手动取消")
                IKLog.d("DouYin", "抖音授权登录失败，info=====>" + response.grantedPermissions)

                DouYinSession.clear()
                finishOnUiThread()
            }
        }
    }

    /**
     * Wraps clazz in a BaseResponse so that IKNetworkManager can parse the body into T and pass it
     * to networkCallback.
     */
    private fun <T> postTypedRequest(
        request: BaseRequest,
        clazz: Class<T>,
        networkCallback: IKNetworkManager.NetworkCallback<T>
    ) {
        val baseResponse: BaseResponse<T> = BaseResponse(clazz) as BaseResponse<T>
        IKNetworkManager.getInstance().postAsyncHttp(request, baseResponse, networkCallback)
    }

    /**
     * Incoming requests are ignored; this activity only handles responses and intent errors.
     */
    override fun onReq(req: BaseReq?) {
    }

    override fun onErrorIntent(intent: Intent?) {
        IKLog.d("CAGE", "抖音登录失败，intent错误")
        DouYinSession.clear()
        finishOnUiThread()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created with this activity. Results come back through onResp and onErrorIntent.
        api = DouYinOpenApiFactory.create(this)
        // Passing this as the handler makes the SDK report back through onResp or onErrorIntent.
        api?.handleIntent(intent, this)
    }

    /**
     * OkHttp and network-manager callbacks may arrive on worker threads, so finish() is posted to
     * the UI thread.
     */
    private fun finishOnUiThread() {
        runOnUiThread {
            finish()
        }
    }

    private fun requestUserInfo(token: String, openId: String) {
        // The token is sent twice, as the access-token header and again in the JSON body next to
        // open_id.
        val headers: MutableMap<String, String> = HashMap()
        headers["Content-Type"] = "application/json"
        headers["access-token"] = token
        val paramsMap = hashMapOf(
            "access_token" to token,
            "open_id" to openId
        )
        // The !! throws if toJson returns null, and no request is sent in that case.
        val json = JsonUtil.toJson(paramsMap)!!
        val requestBody = toJsonBody(json)
        val builder = Request.Builder()
        builder.url("https://open.douyin.com/oauth/userinfo/")
        builder.post(requestBody)
        builder.headers(headers.toHeaders())
        val request = builder.build()
        // A new OkHttpClient is built for each profile request.
        val client = OkHttpClient.Builder()
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                IKLog.d(
                    "DouYin",
                    "抖音获取个人用户信息失败，失败信息=====>" + e.message
                )
                DouYinSession.clear()
                finishOnUiThread()
            }

            // OkHttp calls onResponse for any HTTP status, so success here depends only on whether
            // the body parses into a non-null DouYinUserInfoBean.
            override fun onResponse(call: Call, response: Response) {
                val json = ResponseBodyReader.read(response)
                val bean: DouYinUserInfoBean? =
                    JsonUtil.fromJson(json, DouYinUserInfoBean::class.java)
                if (bean != null) {
                    IKLog.d(
                        "DouYin",
                        "抖音获取个人用户信息成功，nickName=" + bean.data.nickname + "  avatar=" + bean.data.avatar
                    )
                    DouYinSession.saveUserInfo(bean)
                    finishOnUiThread()
                } else {
                    IKLog.d("DouYin", "抖音获取个人用户信息失败，解析DouYinUserInfoBean失败")
                    DouYinSession.clear()
                    finishOnUiThread()
                }
            }
        })
    }

    /**
     * Encodes the whole string as UTF-8 and sends all of its bytes; for example, "{}" becomes a
     * 2-byte application/json body.
     */
    private fun toJsonBody(json: String): RequestBody {
        val requestBodyBytes = json.toByteArray(/* charset = */ Charsets.UTF_8)
        val mediaType = "application/json".toMediaTypeOrNull()
        return requestBodyBytes.toRequestBody(contentType = mediaType, offset = 0, byteCount = requestBodyBytes.size)
    }

    private fun requestAccessToken(authCode: String) {
        val clientKey = MetaDataUtils.getAppMetaData("ik.douyin.client_key", "")
        val clientSecret = MetaDataUtils.getAppMetaData("ik.douyin.client_secret", "")

        // These are the form fields of an authorization_code grant; the client key and secret come
        // from the app's meta-data.
        val params = hashMapOf(
            "client_secret" to clientSecret,
            "code" to authCode,
            "grant_type" to "authorization_code",
            "client_key" to clientKey
        )
        val headers: MutableMap<String, String> = HashMap()
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        val baseRequest = BaseRequest()
        // FORM_DATA matches the urlencoded Content-Type header, so the params map is sent as form
        // fields.
        baseRequest.buildType = IKNetworkManager.BUILD_TYPE.FORM_DATA
        baseRequest.reqType = IKNetworkManager.REQ_TYPE.POST
        baseRequest.reqUrl = "https://open.douyin.com/oauth/access_token/"
        baseRequest.headers = headers
        // needParse makes the manager parse the body into DouYinAccessBean before calling
        // onSuccess.
        baseRequest.needParse = true
        baseRequest.reqBody = params

        postTypedRequest(
            baseRequest,
            DouYinAccessBean::class.java,
            object : IKNetworkManager.NetworkCallback<DouYinAccessBean> {
                override fun onSuccess(response: DouYinAccessBean?) {
                    response?.let {
                        // error_code is compared as the string "0"; any other value counts as a
                        // failed login.
                        if (it.data.error_code == "0") {
                            //返回成功，需要解析
                            IKLog.d(
                                "CAGE",
                                "抖音登录成功, openId=" + it.data.open_id
                            )
                            // The access bean is saved before the profile request, so a later
                            // profile failure that calls clear() also discards it.
                            DouYinSession.saveAccessBean(it)
                            //2.获取个人用户信息
                            requestUserInfo(it.data.access_token, it.data.open_id)
                        } else {
                            IKLog.d(
                                "CAGE",
                                "抖音登录获取失败，errorCode=" + it.data.error_code + "  msg=" + it.data.description
                            )
                            DouYinSession.clear()
                            finishOnUiThread()
                        }
                    } ?: run {
                        IKLog.d("CAGE", "抖音登录获取失败，返回为空")
                        DouYinSession.clear()
                        finishOnUiThread()
                    }
                }

                // Receives only an integer code from the network manager, which is logged before
                // the session is cleared.
                override fun onFailure(errorCode: Int) {
                    IKLog.d("CAGE", "抖音登录获取失败，errorCode=$errorCode")
                    DouYinSession.clear()
                    finishOnUiThread()
                }
            })
    }

}

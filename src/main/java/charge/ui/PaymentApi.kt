/*
 * Declares the Retrofit endpoints for payments: order creation, payment options, order status,
 * balance, coin history, membership info and retention offers. Each call is a suspend function
 * that returns its response wrapped in ApiResult, so callers must run it inside a coroutine. POST
 * calls send their parameter object as a JSON body. GET calls pass their arguments as query
 * parameters.
 */
package charge.ui

import com.lansanex.guaziskits.charge.BalanceBean
import com.lansanex.guaziskits.charge.CheckOrderBean
import com.lansanex.guaziskits.charge.GoldHistoryList
import com.lansanex.guaziskits.charge.LoadPaymentInfoParam
import com.lansanex.guaziskits.charge.OrderCreateBean
import com.lansanex.guaziskits.charge.OrderCreateParam
import com.lansanex.guaziskits.charge.OrderCreateWxBean
import com.lansanex.guaziskits.charge.PayRetentionList
import com.lansanex.guaziskits.charge.PayRetentionParam
import com.lansanex.guaziskits.charge.PaymentInfoBean
import com.lansanex.guaziskits.charge.VipInfoBean

import app.network.model.ApiResult

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface PaymentApi {

    /**
     * Posts the order parameters as a JSON body and parses the reply as the generic order bean.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/payment/createV2")
    suspend fun createOrder(
        @Body
        param: OrderCreateParam
    ): ApiResult<OrderCreateBean>

    /**
     * 获取支付信息
     */
    @Headers("Content-Type: application/json")
    @POST("/api/payment/infoV2")
    suspend fun getPaymentInfo(@Body param: LoadPaymentInfoParam): ApiResult<PaymentInfoBean>

    /**
     * 获取余额信息
     */
    @Headers("Content-Type: application/json")
    @GET("/api/loosecoin/balance")
    suspend fun getBalance(@Query("sid") uid: String): ApiResult<BalanceBean>

    /**
     * Uses the same createV2 path and parameter type as createOrder, but parses the response as
     * the Wx bean. The caller decides which of the two to invoke.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/payment/createV2")
    suspend fun createOrderWx(@Body param: OrderCreateParam): ApiResult<OrderCreateWxBean>

    /**
     * 查询订单支付状态
     */
    @GET("/api/payment/order/check")
    @Headers("Content-Type: application/json")
    suspend fun checkOrder(@Query("order_id") order: String): ApiResult<CheckOrderBean>

    /**
     * Fetches coin flow records filtered by search type, page size and the ym string.
     */
    @Headers("Content-Type: application/json")
    @GET("/api/loosecoin/flowing")
    suspend fun getGoldHistory(
        @Query("search_type") type: Int,
        @Query("page_size") size: Int,
        @Query("ym") ym: String,
    ): ApiResult<GoldHistoryList>

    /**
     * Membership info is looked up by the sid query parameter, which is filled from the uid
     * argument.
     */
    @Headers("Content-Type: application/json")
    @GET("/api/member/info")
    suspend fun getVipInfo(@Query("sid") uid: String): ApiResult<VipInfoBean>

    /**
     * 获取支付保留信息
     */
    @Headers("Content-Type: application/json")
    @POST("/api/payment/retention")
    suspend fun getPaymentRetention(
        @Body
        param: PayRetentionParam
    ): ApiResult<PayRetentionList>

}

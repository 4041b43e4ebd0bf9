/*
 * Looks up the third-party application registration for the current request's account and keeps it
 * in a local memory cache keyed by account id. On a cache miss the record is fetched through a
 * dispatched service call. Its public key, access token and secret key are decoded in place before
 * caching, so cached entries hold decoded values. removeCache drops an entry so the next lookup
 * refetches it.
 */
package kd.bos.open.res.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.open.res.model.ThirdAppApplyDto;
import kd.bos.openapi.common.constant.ApiErrorCode;
import kd.bos.openapi.common.exception.OpenApiException;
import kd.bos.openapi.common.util.CacheUtil;
import kd.bos.openapi.common.util.EncryptUtil;
import kd.bos.openapi.common.util.StringUtil;
import kd.bos.openapi.servicehelper.DispatchApiServiceHelper;

public class ResourceClientUtil {

	private static Log logger = LogFactory.getLog(ResourceClientUtil.class);

	public static final String CLIENT_URL = "kapi/v2/open/pub/thirdapply/findThirdAppApply";

	public final static String CACHE_TYPE_RESOURCE_CLIENT = "ResourceClientInfo";

	public static ThirdAppApplyDto findResourceClientInfo() {
		String accountId = RequestContext.get().getAccountId();
		// The cache region is scoped by the current account id, and the entry key is that same id.
		Object thirdApply = CacheUtil.getLocalMemoryCache(CACHE_TYPE_RESOURCE_CLIENT, RequestContext.get().getAccountId()).get(accountId);
		if(thirdApply != null){
			return (ThirdAppApplyDto)thirdApply;
		}

		ThirdAppApplyDto result = findThirdAppApply(accountId);

		// A null result is not cached, so each call for an unregistered account dispatches again.
		if(result != null){
			updateKey(result);
			CacheUtil.getLocalMemoryCache(CACHE_TYPE_RESOURCE_CLIENT, RequestContext.get().getAccountId()).put(accountId, result);
		}

		return result;
	}

	public static Map<String, Object> findResourceClientInfoMap(){
		ThirdAppApplyDto thirdAppApplyDto = findResourceClientInfo();
		if(thirdAppApplyDto == null){
			return null;
		}
		// A JSON round trip turns the DTO into a map keyed by its serialized field names.
		return JSON.parseObject(JSON.toJSONString(thirdAppApplyDto), Map.class);
	}

	private static ThirdAppApplyDto findThirdAppApply(String accountId) {

		if(StringUtil.isEmpty(accountId)){
			throw new OpenApiException(ApiErrorCode.HTTP_INTERNAL_ERROR, "the accountId is null.");
		}
		// An empty account id throws before the dispatch; the service's return value is cast
		// directly to ThirdAppApplyDto.
		return (ThirdAppApplyDto) DispatchApiServiceHelper.invokeApiService("kd.bos.openapi.servicehelper", "api",
				"ThirdAppApplyClientService", "findThirdAppApply", accountId);
	}

	public static void removeCache(String accountId){
		if(StringUtil.isNotEmpty(accountId)) {
			CacheUtil.getLocalMemoryCache(CACHE_TYPE_RESOURCE_CLIENT, RequestContext.get().getAccountId()).remove(accountId);
		}
	}

	/**
	 * Decodes each non-empty field in place; findResourceClientInfo calls it only on a freshly
	 * fetched record, before caching it.
	 */
	public static void updateKey(ThirdAppApplyDto thirdAppApplyDto) {
		if (thirdAppApplyDto == null) {
			return;
		}
		if (StringUtil.isNotEmpty(thirdAppApplyDto.getPublickey())) {
			thirdAppApplyDto.setPublickey(EncryptUtil.decode(thirdAppApplyDto.getPublickey()));
		}
		if (StringUtil.isNotEmpty(thirdAppApplyDto.getAccesstoken())) {
			thirdAppApplyDto.setAccesstoken(EncryptUtil.decode(thirdAppApplyDto.getAccesstoken()));
		}
		if (StringUtil.isNotEmpty(thirdAppApplyDto.getSecretKey())) {
			thirdAppApplyDto.setSecretKey(EncryptUtil.decode(thirdAppApplyDto.getSecretKey()));
		}
	}
}

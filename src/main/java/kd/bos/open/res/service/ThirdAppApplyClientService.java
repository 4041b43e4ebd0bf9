/*
 * Three operations: find an application by a string, find one wrapped in ApiCommonResult from an
 * info DTO, and create one for an environment string.
 */
package kd.bos.open.res.service;

import kd.bos.open.res.model.ThirdAppApplyDto;
import kd.bos.open.res.model.ThirdAppApplyInfoDto;
import kd.bos.service.authorize.model.ApiCommonResult;

public interface ThirdAppApplyClientService {

    ThirdAppApplyDto findThirdAppApply(String resCentral);

    ApiCommonResult<ThirdAppApplyDto> findThirdAppApplyInfo(ThirdAppApplyInfoDto thirdAppApplyInfoDto);

    void createThirdAppApplyByEnvType(String env);

}

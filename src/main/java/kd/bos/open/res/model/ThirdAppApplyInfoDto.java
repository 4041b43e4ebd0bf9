/*
 * Serializable API model that holds a single environment-type string, set through either
 * constructor or the setter; findThirdAppApplyInfo takes it as its argument.
 */
package kd.bos.open.res.model;

import java.io.Serializable;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

@ApiModel
public class ThirdAppApplyInfoDto implements Serializable {

    private static final long serialVersionUID = -4997652454492579101L;
    @ApiParam("环境类型")
    private String envType;

    public ThirdAppApplyInfoDto() {
    }

    public ThirdAppApplyInfoDto(@ApiParam("环境类型") String envType) {
        this.envType = envType;
    }

    public String getEnvType() {
        return envType;
    }

    public void setEnvType(String envType) {
        this.envType = envType;
    }
}

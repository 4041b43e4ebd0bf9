/* Stand-in for the platform's ResSystemType: the resource group a text belongs to. */
package kd.bos.openapi.common.constant;

public enum ResSystemType {
    PUB_FORM_PLUGIN("bos-open-formplugin");

    private final String type;

    ResSystemType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

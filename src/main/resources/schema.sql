-- Connection settings of the resource cloud, read by OpenApiSecurityUtil.getConnectParams.
CREATE TABLE IF NOT EXISTS t_openapi_common (
    fcomkey VARCHAR(100) NOT NULL,
    fcomvalue VARCHAR(4000),
    fdesc VARCHAR(255),
    ftype INT NOT NULL,
    fenable CHAR(1) DEFAULT '1'
);

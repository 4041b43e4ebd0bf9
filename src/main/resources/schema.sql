-- Connection settings of the resource cloud, read by OpenApiSecurityUtil.getConnectParams.
CREATE TABLE IF NOT EXISTS t_openapi_common (
    fcomkey VARCHAR(100) NOT NULL,
    fcomvalue VARCHAR(4000),
    fdesc VARCHAR(255),
    ftype INT NOT NULL,
    fenable CHAR(1) DEFAULT '1'
);

-- Resource-client application forms, by account and environment type; keys are stored encoded.
CREATE TABLE IF NOT EXISTS t_openapi_thirdapply (
    fid BIGINT AUTO_INCREMENT PRIMARY KEY,
    fenvtype VARCHAR(50) NOT NULL,
    faccountid VARCHAR(50) NOT NULL,
    ftenantid VARCHAR(50),
    fpublickey VARCHAR(4000),
    faccesstoken VARCHAR(4000),
    fsecretkey VARCHAR(4000),
    fcreatetime TIMESTAMP
);

/*
 * Stores application forms in t_openapi_thirdapply and reads them back through the basedata route.
 * createThirdAppApplyByEnvType inserts a row stamped with the current request's account, tenant
 * and time. Both finders share one SELECT and one row mapper, findNewest, which keeps only the
 * first row of a result sorted by fid descending. findThirdAppApply filters by the account it is
 * given, and findThirdAppApplyInfo filters by the context's account and the environment type.
 */
package kd.bos.open.res.service.impl;

import java.sql.Timestamp;
import java.sql.Types;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlParameter;
import kd.bos.open.res.model.ThirdAppApplyDto;
import kd.bos.open.res.model.ThirdAppApplyInfoDto;
import kd.bos.open.res.service.ThirdAppApplyClientService;
import kd.bos.openapi.common.util.StringUtil;
import kd.bos.service.authorize.model.ApiCommonResult;

/**
 * Keeps the application forms in t_openapi_thirdapply; registered with the platform's dispatcher
 * in apiservice.properties. Where an account has several matching forms, the newest is found.
 */
public class ThirdAppApplyClientServiceImpl implements ThirdAppApplyClientService {

    /**
     * Ends in an open WHERE and a space, so each caller can append an AND clause and an ORDER BY.
     * The first bound parameter is always the account.
     */
    private static final String SELECT = "SELECT fid, faccountid, ftenantid, fpublickey, faccesstoken, fsecretkey, fcreatetime"
            + " FROM t_openapi_thirdapply WHERE faccountid=? ";

    @Override
    public ThirdAppApplyDto findThirdAppApply(String resCentral) {
        return findNewest(SELECT + "ORDER BY fid DESC", new SqlParameter(":faccountid", Types.VARCHAR, resCentral));
    }

    @Override
    public ApiCommonResult<ThirdAppApplyDto> findThirdAppApplyInfo(ThirdAppApplyInfoDto thirdAppApplyInfoDto) {
        String envType = thirdAppApplyInfoDto.getEnvType();
        if (StringUtil.isEmpty(envType)) {
            // An empty type (the test passes "") is refused before any query runs, so the lookup
            // never runs without a type filter.
            return ApiCommonResult.fail("the envType is null.");
        }
        // Parameters are listed in placeholder order: the account, then the type.
        ThirdAppApplyDto apply = findNewest(SELECT + "AND fenvtype=? ORDER BY fid DESC",
                new SqlParameter(":faccountid", Types.VARCHAR, RequestContext.get().getAccountId()),
                new SqlParameter(":fenvtype", Types.VARCHAR, envType));
        return apply == null ? ApiCommonResult.fail("no application form for envType " + envType + ".") : ApiCommonResult.success(apply);
    }

    @Override
    public void createThirdAppApplyByEnvType(String env) {
        // Nothing checks for an existing form, so each call adds another row. The finders then
        // pick the one with the highest fid.
        RequestContext context = RequestContext.get();
        DB.execute(DBRoute.basedata, "INSERT INTO t_openapi_thirdapply (fenvtype, faccountid, ftenantid, fcreatetime) VALUES (?, ?, ?, ?)",
                new SqlParameter[]{new SqlParameter(":fenvtype", Types.VARCHAR, env),
                        new SqlParameter(":faccountid", Types.VARCHAR, context.getAccountId()),
                        new SqlParameter(":ftenantid", Types.VARCHAR, context.getTenantId()),
                        new SqlParameter(":fcreatetime", Types.TIMESTAMP, new Timestamp(System.currentTimeMillis()))});
    }

    private static ThirdAppApplyDto findNewest(String sql, SqlParameter... params) {
        // Reads at most one row, which is the highest fid for the sort used; no rows gives null.
        // fenvtype is not selected, so the returned form carries no type.
        return DB.query(DBRoute.basedata, sql, params, rs -> {
            if (!rs.next()) {
                return null;
            }
            ThirdAppApplyDto apply = new ThirdAppApplyDto(rs.getLong("fid"));
            apply.setAccountid(rs.getString("faccountid"));
            apply.setTenantid(rs.getString("ftenantid"));
            apply.setPublickey(rs.getString("fpublickey"));
            apply.setAccesstoken(rs.getString("faccesstoken"));
            apply.setSecretKey(rs.getString("fsecretkey"));
            apply.setCreatetime(rs.getTimestamp("fcreatetime"));
            return apply;
        });
    }
}

/*
 * Declares pattern-record access: records of one URL check, the newest records up to a count, and
 * age-based deletion.
 */
package cz.peldezo.likee.dao;

import cz.peldezo.likee.domain.LogPattern;
import cz.peldezo.likee.domain.LogUrl;

import java.util.List;

public interface LogPatternDao extends AbstractDao {

    List<LogPattern> getLogPatternForLogUrl(LogUrl logUrl);

    List<LogPattern> getLogPatternBySize(int size);

    void deleteLogPatternByDate(int dateAgo);
}

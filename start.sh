#!/usr/bin/env bash
# Starts the Eclipse IDE (application org.eclipse.ui.ide.workbench, with JDT) with this plug-in loaded.
# The bundles are the ones that the build resolved for the test run, as target/work/configuration lists them.
# Usage: ./start.sh WORKSPACE_FOLDER   (on the current display, or under Xvfb where there is none)
set -eu
workspace=$(realpath -m "${1:?usage: ./start.sh WORKSPACE_FOLDER}")
cd "$(dirname "$0")"
display=()
[ -n "${DISPLAY:-}" ] || display=(xvfb-run -a)
config=target/work/configuration
[ -f $config/config.ini ] || "${display[@]}" mvn -B -q verify
framework=$(sed -n 's/^osgi\.framework=file\\:\(.*\)$/\1/p' $config/config.ini)
exec "${display[@]}" "${JAVA_HOME:+$JAVA_HOME/bin/}java" -jar "$framework" -configuration "$config" \
	-application org.eclipse.ui.ide.workbench -data "$workspace"

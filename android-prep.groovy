// android-prep.groovy: run by gmavenplus-plugin in the root project's 'initialize' phase (see pom.xml), for
// every module of the build whose property android.manifest names a manifest, before that module's own build starts.
// Why here and not in the module: Maven cannot put AARs on a class path: it never adds type "aar" to one, and
// androidx POMs name AAR-only artifacts as plain jars, which do not exist; so the module's own dependency
// resolution would fail before any of its plugins ran. For each such module, into <android.build.dir>:
//  a. make type "aar" mean "a jar on the class path" for the rest of this Maven session;
//  b. collect the module's dependency graph; where a library is asked for at several versions and the pom does
//     not manage it, manage the highest (Gradle's rule, which androidx's exact ranges [x,x] rely on);
//  c. download every AAR of the graph, unpack it to aar/, publish its classes.jar (+ libs/*.jar) as
//     <artifact>-<version>.jar in the file repository aar-repo/, which the module's pom declares: Maven's own
//     resolution then finds a jar for every AAR, transitive ones included;
//  d. run aapt (Debian's aapt 1) over the module's res/ plus every AAR's res/: R.java for the app and for every
//     AAR package (same ids, all final), and resources.ap_, the resource APK Robolectric loads;
//  e. write com/android/tools/test_config.properties, which points Robolectric at that APK and the manifest.
import org.apache.maven.RepositoryUtils
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.handler.manager.ArtifactHandlerManager
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.DefaultSessionData
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.resolution.ArtifactResolutionException
import org.apache.maven.artifact.versioning.ComparableVersion
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.zip.ZipFile

def container = session.container
def rs = container.lookup(RepositorySystem)
// a private copy of the session: its cache must not keep what this script saw (version ranges resolved
// before target/aar-repo existed) from the module's own dependency resolution later
def rss = new DefaultRepositorySystemSession(session.repositorySession)
rss.data = new DefaultSessionData()

// a. type "aar" = a jar on the class path (its classes.jar, published under the jar extension)
def aarHandler = new DefaultArtifactHandler('aar')
aarHandler.extension = 'jar'
aarHandler.language = 'java'
aarHandler.addedToClasspath = true
container.lookup(ArtifactHandlerManager).addHandlers([aar: aarHandler])

session.projects.findAll { it.properties['android.manifest'] && new File(it.basedir, it.properties['android.manifest']).isFile() }.each { app ->
    copySources(app, log)
    prepare(rs, rss, app, log)
}

// The module compiles a copy of its source folders (property app.sources, relative to the module) without the
// files of the exclude list (property app.excludes: one path or glob a line, relative to a source folder,
// '#' starts a comment). kotlin-maven-plugin has no excludes of its own, so the list is applied here, once.
def copySources(app, log) {
    def props = app.properties
    File out = new File(props['android.build.dir'], 'sources')
    out.deleteDir(); out.mkdirs()
    def fs = java.nio.file.FileSystems.default
    def patterns = (props['app.excludes'] ?: '').readLines().collect { it.replaceAll(/#.*/, '').trim() }.findAll { it }
    def matchers = patterns.collect { fs.getPathMatcher('glob:' + it) }
    int copied = 0, left = 0
    props['app.sources'].split(',')*.trim().each { dirName ->
        File dir = new File(app.basedir, dirName)
        if (!dir.isDirectory()) return
        dir.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            def rel = dir.toPath().relativize(f.toPath())
            if (matchers.any { it.matches(rel) }) { left++; return }
            File dest = new File(out, rel.toString())
            dest.parentFile.mkdirs()
            Files.copy(f.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING)
            copied++
        }
    }
    app.compileSourceRoots.clear()
    app.addCompileSourceRoot(out.path)
    log.info("android-prep: ${copied} source files to compile, ${left} left out by app.excludes")
}

def prepare(rs, rss, app, log) {
    def project = app
    def repos = project.remoteProjectRepositories
    def props = project.properties
    File target = new File(props['android.build.dir'])
    File aarDir = new File(target, 'aar')
    File aarRepo = new File(target, 'aar-repo')
    // b. collect the graph as Maven will
    def types = rss.artifactTypeRegistry
    def collect = new CollectRequest()
    collect.rootArtifact = RepositoryUtils.toArtifact(project.artifact)
    collect.repositories = repos
    project.dependencies.each { collect.addDependency(RepositoryUtils.toDependency(it, types)) }
    project.dependencyManagement?.dependencies?.each { collect.addManagedDependency(RepositoryUtils.toDependency(it, types)) }
    // Maven takes the nearest version of a library, Gradle (for which androidx publishes) the highest: e.g.
    // activity 1.9.3 needs androidx.core 1.13 while a nearer path asks for 1.12. So, for every library asked for
    // at several versions and not managed in the pom, manage the highest, in this module's model as well.
    def rawSession = new DefaultRepositorySystemSession(rss)
    rawSession.dependencyGraphTransformer = null
    def highest = [:]
    def visited = Collections.newSetFromMap(new IdentityHashMap())
    def walkRaw
    walkRaw = { node ->
        if (!visited.add(node)) return
        def a = node.artifact
        if (a != null) {
            def ga = "${a.groupId}:${a.artifactId}".toString()
            def versions = highest.computeIfAbsent(ga) { new TreeSet({ x, y -> new ComparableVersion(x) <=> new ComparableVersion(y) } as Comparator) }
            versions << a.version
        }
        node.children.each { walkRaw(it) }
    }
    walkRaw(rs.collectDependencies(rawSession, collect).root)
    def pomManaged = (project.dependencyManagement?.dependencies ?: []).collect { "${it.groupId}:${it.artifactId}".toString() } as Set
    if (project.dependencyManagement == null) project.model.dependencyManagement = new org.apache.maven.model.DependencyManagement()
    highest.each { ga, versions ->
        if (versions.size() < 2 || pomManaged.contains(ga)) return
        def (g, art) = ga.split(':')
        def d = new org.apache.maven.model.Dependency(groupId: g, artifactId: art, version: versions.last())
        project.dependencyManagement.addDependency(d)
        collect.addManagedDependency(RepositoryUtils.toDependency(d, types))
        log.info("android-prep: ${ga}: ${versions.join(', ')} asked for; managed at ${versions.last()}")
    }
    def root = rs.collectDependencies(rss, collect).root

    // c. fetch, unpack and publish the AARs of the graph

    def seen = new LinkedHashMap()
    def walk
    walk = { node ->
        node.children.each { child ->
            def a = child.artifact
            def key = "${a.groupId}:${a.artifactId}:${a.version}".toString()
            if (!seen.containsKey(key)) { seen[key] = a; walk(child) }
        }
    }
    walk(root)

    def lrm = rss.localRepositoryManager
    // the attributes Debian's framework-res.apk (Android 10) defines; newer ones (android:lStar, API 31) it lacks
    File fwAttrsFile = new File(target, 'framework-attrs.txt')
    if (!fwAttrsFile.isFile()) {
        target.mkdirs()
        def dump = [props['android.aapt'], 'dump', 'resources', props['android.framework.res']].execute()
        def attrs = new TreeSet()
        dump.inputStream.eachLine { line -> def m = line =~ /android:attr\/(\w+)/; if (m.find()) attrs << m.group(1) }
        dump.waitFor()
        fwAttrsFile.text = attrs.join('\n')
    }
    def frameworkAttrs = fwAttrsFile.readLines() as Set
    def aars = []   // [dir, package]
    def missingAttrs = new TreeSet()
    seen.values().each { a ->
        def pomArtifact = new DefaultArtifact(a.groupId, a.artifactId, 'pom', a.version)
        File pom = new File(lrm.repository.basedir, lrm.getPathForLocalArtifact(pomArtifact))
        if (!pom.isFile() || !pom.text.contains('<packaging>aar</packaging>')) return
        File aarFile
        try {
            def req = new ArtifactRequest(new DefaultArtifact(a.groupId, a.artifactId, a.classifier, 'aar', a.version), repos, null)
            aarFile = rs.resolveArtifact(rss, req).artifact.file
        } catch (ArtifactResolutionException ignored) {
            return  // e.g. a Kotlin Multiplatform root module: packaging aar, but it ships a jar
        }
        File out = new File(aarDir, "${a.groupId}/${a.artifactId}-${a.version}")
        if (!new File(out, 'AndroidManifest.xml').isFile()) {
            out.mkdirs()
            new ZipFile(aarFile).withCloseable { zip ->
                zip.entries().each { e ->
                    File f = new File(out, e.name)
                    if (!f.canonicalPath.startsWith(out.canonicalPath)) throw new IllegalStateException("bad entry ${e.name}")
                    if (e.directory) { f.mkdirs(); return }
                    f.parentFile.mkdirs()
                    zip.getInputStream(e).withCloseable { Files.copy(it, f.toPath(), StandardCopyOption.REPLACE_EXISTING) }
                }
            }
            new File(out, 'missing-framework-attrs.txt').text = aapt1Fixups(new File(out, 'res'), frameworkAttrs).join('\n')
        }
        missingAttrs.addAll(new File(out, 'missing-framework-attrs.txt').readLines().findAll { it })
        File classes = new File(out, 'classes.jar')
        if (classes.isFile()) {  // (the .aar of a Kotlin Multiplatform root module holds a manifest only; its .jar is real)
            File jar = new File(aarRepo, "${a.groupId.replace('.', '/')}/${a.artifactId}/${a.version}/${a.artifactId}-${a.version}.jar")
            jar.parentFile.mkdirs()
            mergeJars([classes] + (new File(out, 'libs').listFiles({ f -> f.name.endsWith('.jar') } as FileFilter) ?: []).toList(), jar)
            // POM and metadata too: a dependency with a version range ([1.9.3]) is fetched only from
            // the repositories whose maven-metadata.xml lists that version
            Files.copy(pom.toPath(), new File(jar.parentFile, "${a.artifactId}-${a.version}.pom").toPath(), StandardCopyOption.REPLACE_EXISTING)
            new File(jar.parentFile.parentFile, 'maven-metadata.xml').text = """<?xml version="1.0" encoding="UTF-8"?>
    <metadata><groupId>${a.groupId}</groupId><artifactId>${a.artifactId}</artifactId>
    <versioning><release>${a.version}</release><versions><version>${a.version}</version></versions></versioning></metadata>
    """
        }
        def pkg = (new File(out, 'AndroidManifest.xml').text =~ /package\s*=\s*"([^"]+)"/)[0][1]
        aars << [dir: out, pkg: pkg, id: a.toString()]
    }
    log.info("android-prep: ${seen.size()} artifacts in the graph, ${aars.size()} AARs unpacked")

    // d. aapt: app resources first (they win), then every AAR's res/ as an overlay
    File rDir = new File(props['android.gen.dir'])
    File apk = new File(props['android.resource.apk'])
    File manifest = new File(project.basedir, props['android.manifest'])
    String appPkg = (manifest.text =~ /package\s*=\s*"([^"]+)"/)[0][1]
    rDir.deleteDir(); rDir.mkdirs(); apk.parentFile.mkdirs()
    def cmd = [props['android.aapt'], 'package', '-f', '-m', '--auto-add-overlay',
               '-M', manifest.path, '-I', props['android.framework.res'],
               '-J', rDir.path, '-F', apk.path, '-S', new File(project.basedir, props['android.res']).path]
    File genRes = new File(target, 'generated-res')
    genRes.deleteDir()
    if (missingAttrs) {
        new File(genRes, 'values').mkdirs()
        new File(genRes, 'values/missing_framework_attrs.xml').text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
            missingAttrs.collect { "    <attr name=\"android_${it}\" format=\"reference|string|color|dimension|float|integer|boolean|fraction\"/>\n" }.join('') +
            '</resources>\n'
        cmd += ['-S', genRes.path]
    }
    def libPkgs = new LinkedHashSet()
    aars.each { lib ->
        File res = new File(lib.dir, 'res')
        if (res.isDirectory() && res.list().length > 0) cmd += ['-S', res.path]
        if (new File(lib.dir, 'R.txt').length() > 0 && lib.pkg != appPkg) libPkgs << lib.pkg
    }
    if (libPkgs) cmd += ['--extra-packages', libPkgs.join(':')]
    File aaptLog = new File(target, 'aapt.log')
    new File(target, 'aapt.cmd').text = cmd.join(' ')
    def proc = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).redirectOutput(aaptLog).start()
    int rc = proc.waitFor()
    if (rc != 0) {
        log.error(aaptLog.text)
        throw new IllegalStateException("aapt failed (exit ${rc}); command in ${target}/aapt.cmd, output in ${aaptLog}")
    }
    project.addCompileSourceRoot(rDir.path)
    log.info("android-prep: aapt made ${apk.name} and R classes for ${appPkg} and ${libPkgs.size()} library packages")

    // e. tell Robolectric (binary resources mode) where the resource APK and the manifest are
    File cfg = new File(props['android.test.config.dir'], 'com/android/tools/test_config.properties')
    cfg.parentFile.mkdirs()
    def p = new Properties()
    p['android_resource_apk'] = apk.absolutePath
    p['android_merged_manifest'] = manifest.absolutePath
    p['android_custom_package'] = appPkg
    cfg.withWriter { p.store(it, 'written by android-prep.groovy') }
}

// AARs are built for aapt2; Debian's aapt is aapt 1 with Android 10's framework. Rewrite what it rejects:
//  <id name="x"/>                      -> <item name="x" type="id"/>
//  <attr name="android:newerAttr"/>    -> <attr name="android_newerAttr"/> (a local attribute: the R.styleable
//     field keeps its name, e.g. ColorStateListItem_android_lStar; the platform never sets that attribute)
def aapt1Fixups(File res, Set frameworkAttrs) {
    def missing = new TreeSet()
    if (!res.isDirectory()) return missing
    res.eachDir { dir ->
        if (!dir.name.startsWith('values')) return
        dir.eachFileMatch(~/.*\.xml/) { f ->
            String t = f.getText('UTF-8')
            String u = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item name="$1" type="id"/>')
            u = u.replaceAll(/<attr\s+name="android:(\w+)"\s*\/>/) { all, name ->
                if (frameworkAttrs.contains(name)) return all
                missing << name
                return "<attr name=\"android_${name}\"/>"
            }
            if (u != t) f.setText(u, 'UTF-8')
        }
    }
    return missing
}

// classes.jar plus the AAR's libs/*.jar (e.g. emoji2's repackaged flatbuffers) as one jar
def mergeJars(List<File> jars, File dest) {
    if (jars.size() == 1) { Files.copy(jars[0].toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING); return }
    def names = new HashSet()
    new java.util.zip.ZipOutputStream(new FileOutputStream(dest)).withCloseable { zout ->
        jars.each { j ->
            new ZipFile(j).withCloseable { zin ->
                zin.entries().each { e ->
                    if (e.directory || !names.add(e.name)) return
                    zout.putNextEntry(new java.util.zip.ZipEntry(e.name))
                    zin.getInputStream(e).withCloseable { zout << it }
                    zout.closeEntry()
                }
            }
        }
    }
}

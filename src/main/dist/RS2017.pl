#!/usr/bin/perl
# RS2017.pl: checks the folders that RS2017a's Choose Folder hands it, by the settings in the
# RS2017.config beside it, and prints a report a folder, PASS or FAIL.
use strict;
use warnings;
use File::Basename;

# Each argument is one folder, as the program passes them.
my @folders = @ARGV;
if (!@folders) {
    print "Please choose at least one folder path.\n";
    exit 0;
}

# Settings: "//" marks a comment line, the last line of a key wins, add_role lines add up.
my %config;
my @roles;
if (open my $fh, '<', dirname($0) . '/RS2017.config') {
    while (my $line = <$fh>) {
        next if $line =~ m{//};
        next unless $line =~ /^\s*(\w+)\s*=\s*(.*?)\s*$/;
        if ($1 eq 'add_role') {
            push @roles, $2;
        } else {
            $config{$1} = $2;
        }
    }
    close $fh;
}
my $sep = ($config{hyphen} || '') eq 'true' ? '-' : '_';
my $checkTarget = ($config{target_exists} || '') eq 'true';
my $checkEoc = ($config{eoc_exists} || '') eq 'true';
my @longestFirst = sort { length $b <=> length $a } @roles;

my $processed = 0;
foreach my $folder (@folders) {
    if (!-d $folder) {
        print "$folder: not a folder\n\n";
        next;
    }
    opendir my $dh, $folder or do { print "$folder: cannot be read\n\n"; next };
    $processed++;
    my @names = sort grep { $_ ne '.' && $_ ne '..' } readdir $dh;
    closedir $dh;

    my (%items, @problems, $target, $eoc);
    foreach my $name (@names) {
        if ($name =~ /^\./) {
            push @problems, ['hidden', $name];
        } elsif (-d "$folder/$name") {
            push @problems, ['subfolder', $name];
        } elsif ($checkTarget && $name =~ /target/i) {
            $target = $name unless defined $target;
        } elsif ($checkEoc && $name =~ /eoc/i) {
            $eoc = $name unless defined $eoc;
        } elsif (!@roles) {
            $items{$name} = {};
        } else {
            (my $stem = $name) =~ s/\.[^.]*$//;
            my $role = (grep { $stem =~ /.\Q$sep$_\E$/ } @longestFirst)[0];
            if (defined $role) {
                $items{substr($stem, 0, -length("$sep$role"))}{$role} = 1;
            } else {
                push @problems, ['bad name', $name];
            }
        }
    }
    foreach my $item (sort keys %items) {
        foreach my $role (@roles) {
            push @problems, ['missing', "$item$sep$role"] unless $items{$item}{$role};
        }
    }

    my $fail = @problems || ($checkTarget && !defined $target) || ($checkEoc && !defined $eoc);
    printf "%-10s%s\n", 'folder', $folder;
    printf "%-10s%d\n", 'items', scalar keys %items;
    printf "%-10s%s\n", 'roles', @roles ? join(', ', @roles) . "  (separator $sep)" : 'none';
    printf "%-10s%s\n", 'target', !$checkTarget ? 'not checked' : defined $target ? "found  $target" : 'missing';
    printf "%-10s%s\n", 'EOC', !$checkEoc ? 'not checked' : defined $eoc ? "found  $eoc" : 'missing';
    printf "%-10s%s\n", @$_ foreach @problems;
    printf "%-10s%s\n\n", 'result', $fail ? 'FAIL' : 'PASS';
}
print "processed: $processed folders\n";
